/*
 * BaseItem that adds one mutable Uri field, null until assigned.
 */
package unnamed;

import android.net.Uri;

public final class UriItem extends BaseItem {

  public Uri uri;
}
