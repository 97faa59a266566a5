/*
 * Final subclass of the ads SDK's AdListener that overrides no callbacks.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

public final class AppAdListener extends AdListener
{
}
