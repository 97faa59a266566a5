/*
 * Each click posts its own delayed check on the main looper, so repeated clicks queue several
 * checks, each ten seconds after its click.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.app.webview.MainActivity;

/**
 * The splash retry button: shows the spinner instead of the button, loads the page again, and
 * shows the button again 10 s later if the page has still not come up.
 */
public final class ClickHandler implements View.OnClickListener {
    public final MainActivity activity;

    // kind: the task kind the caller names; this class has one.
    public ClickHandler(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSplash(Boolean.TRUE, Boolean.FALSE);
        activity.webView.reload();
        // 10000L is in milliseconds, giving the 10 s window before the button may come back.
        new Handler(Looper.getMainLooper()).postDelayed(new ContactsRunnable(activity, 8), 10000L);
    }
}
