/*
 * Listener of a fade-out Animation on the view: the view stays VISIBLE while it animates or
 * repeats, so the fade can be seen.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the faded view (GONE) when its fade-out animation ends.
 */
public final class FadeOutListener implements Animation.AnimationListener {
    public final View view;

    public FadeOutListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
