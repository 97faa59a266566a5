/*
 * Set as the WebView's insets listener. Every insets pass overwrites collector.windowInsets with
 * the combined system bar and display cutout insets, so appInfo reports the latest values.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps the WebView's system bar and cutout insets in the collector (windowInsets) for appInfo, and
 * leaves the insets to the view as usual.
 */
public final class InsetsCallback implements OnApplyWindowInsetsListener {
    public final ActivityInfoCollector collector;

    public InsetsCallback(ActivityInfoCollector collector) {
        this.collector = collector;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        collector.windowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // Returning the view's default handling leaves padding and dispatch unchanged; the
        // listener only records the values.
        return ViewCompat.onApplyWindowInsets(view, insets);
    }
}
