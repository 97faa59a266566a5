/*
 * Builds a single shared vf1 once, at class load, from the STRING and MESSAGE field types and the
 * default instance returned by z6.p().
 */
package unnamed;

import dramerex.ke3;
import dramerex.vf1;
import dramerex.z6;

public abstract class MapEntryDefaults {
    public static final vf1 entryDescriptor;

    static {
        FieldType fieldType = ke3.STRING;
        MessageType messageType = ke3.MESSAGE;
        z6 defaultInstance = z6.p();
        entryDescriptor = new vf1(fieldType, messageType, defaultInstance);
    }
}
