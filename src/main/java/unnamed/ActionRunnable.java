/*
 * Works on the fields of a NativeAdBridge directly, removing and destroying views, so it belongs
 * on the UI thread.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * UI-thread work of a NativeAdBridge. Kind 8 removes its ad: the shown view leaves the screen and
 * the native ad and banner view are destroyed, so the next "prepare" loads anew.
 */
public final class ActionRunnable implements Runnable {
    public final NativeAdBridge owner;
    public final int kind;

    public ActionRunnable(NativeAdBridge owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind throws, so a wrong kind fails at once instead of doing nothing.
        if (kind != 8) {
            throw new IllegalArgumentException("Unknown native ad action " + kind);
        }
        // The parent check skips removal for a container never attached; the field is set to null
        // either way.
        if (owner.bannerContainer != null && owner.bannerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) owner.bannerContainer.getParent()).removeView(owner.bannerContainer);
        }
        owner.bannerContainer = null;
        if (owner.nativeAd != null) {
            owner.nativeAd.destroy();
            owner.nativeAd = null;
        }
        if (owner.adView != null) {
            owner.adView.destroy();
            owner.adView = null;
        }
        // Both flags are reset whatever stage the ad was in, so the bridge's state matches its
        // emptied fields.
        owner.loading = false;
        owner.loaded = false;
    }
}
