/*
 * Loads an InMobi interstitial for a mediation request. It builds extras from the configuration's
 * context, a fixed "c_admob" string and the mediation extras, sets them on the delegate with empty
 * keywords, then loads. The adapter's delegate must be an InMobiInterstitial, or the casts throw.
 */
package unnamed;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.inmobi.ads.InMobiInterstitial;

import java.util.HashMap;

public final class InMobiInterstitialRenderer extends InterstitialAdLoader {
    @Override
    public final void requestAd(ComponentAdapter componentAdapter, MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration) {
        HashMap hashMap = ExtrasHelper.build(mediationInterstitialAdConfiguration.getContext(), "c_admob", mediationInterstitialAdConfiguration.getMediationExtras()).parameters;
        ((InMobiInterstitial) componentAdapter.delegate).setExtras(hashMap);
        ((InMobiInterstitial) componentAdapter.delegate).setKeywords("");
        ((InMobiInterstitial) componentAdapter.delegate).load();
    }

    /**
     * Only forwards the callback, initializer and factory to the base loader.
     */
    public InMobiInterstitialRenderer(MediationAdLoadCallback mediationAdLoadCallback, SdkInitializer sdkInitializer, AdFactory adFactory) {
        super(mediationAdLoadCallback, sdkInitializer, adFactory);
    }
}
