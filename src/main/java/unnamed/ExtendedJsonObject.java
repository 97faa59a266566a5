/*
 * A subclass of JSONObject that adds no fields or methods.
 */
package unnamed;

import org.json.JSONObject;

public final class ExtendedJsonObject extends JSONObject {
}
