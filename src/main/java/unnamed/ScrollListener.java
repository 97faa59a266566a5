/*
 * ViewTreeObserver scroll listener that forwards each scroll change to a static method:
 * AdVideoView.e for kind 0, ApsAdViewBase.c for any other kind. The target must belong to the
 * class that matches its kind, or the cast throws ClassCastException.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.amazon.aps.ads.util.adview.ApsAdViewBase;
import com.vungle.ads.internal.ui.view.AdVideoView;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ViewGroup target;
    public final int kind;

    public ScrollListener(ViewGroup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrollChanged() {
        switch (this.kind) {
            case 0: {
                AdVideoView.e((AdVideoView) this.target);
                break;
            } default: {
                ApsAdViewBase.c((ApsAdViewBase) this.target);
                break;
            }
        }
    }
}
