/*
 * Continues an ad load for one renderer once InMobi SDK initialization finishes. Type 0 treats
 * listener as an InMobiInterstitialRenderer and configuration as a
 * MediationInterstitialAdConfiguration. Any other type uses the rewarded renderer and
 * configuration. On success the renderer's loadAd receives the stored context and configuration.
 * On error the error is logged under the adapter tag and passed to the renderer's load callback.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

/**
 * The {@link InMobiInitListener} class is used to notify the adapter when InMobi SDK initialization
 * succeeds or fails.
 */
public final class InMobiInitListener implements InMobiInitCallback {

  /**
   * Must match the runtime classes of listener and configuration; otherwise the casts in both
   * callbacks throw ClassCastException.
   */
  public final int type;
  public final InterstitialAdEventListener listener;
  public final Context context;
  public final MediationAdConfiguration configuration;

  public InMobiInitListener(
      InterstitialAdEventListener listener, Context context, MediationAdConfiguration configuration,int type) {
    this.type=type;
    this.listener = listener;
    this.context = context;
    this.configuration = configuration;
  }

  @Override
  public final void onInitializeSuccess() {
    switch(type){
      case 0:
        ((InMobiInterstitialRenderer) listener)
                .loadAd(context, (MediationInterstitialAdConfiguration) configuration);
        break;
      default:
        ((InMobiRewardedRenderer) listener)
                .loadAd(context, (MediationRewardedAdConfiguration) configuration);
        break;

    }
  }

  @Override
  public final void onInitializeError(AdError error) {
    switch(type) {
      case 0:
        Log.w(InMobiMediationAdapter.TAG, error.toString());
        MediationAdLoadCallback mediationAdLoadCallback =
                ((InMobiInterstitialRenderer) listener).loadCallback;
        // When the renderer has no load callback, the failure is only logged.
        if (mediationAdLoadCallback != null) {
          mediationAdLoadCallback.onFailure(error);
        }
        break;
      default:
        Log.w(InMobiMediationAdapter.TAG, error.toString());
        mediationAdLoadCallback =
                ((InMobiRewardedRenderer) listener).loadCallback;
        // The same rule applies to the rewarded renderer: with no load callback, the failure is
        // only logged.
        if (mediationAdLoadCallback != null) {
          mediationAdLoadCallback.onFailure(error);
        }
    }

  }
}
