package unnamed;

import com.app.webview.Providers.Auth.AuthListener;

/**
 * Dismiss handler of the form_post OAuth dialog (TaskDispatcher 19): a dialog closed before the
 * redirect was caught reports a cancel to the holder's listener.
 */
public final class HolderAction implements Runnable {
    public final DataHolder holder;
    /** The task code its caller gives (TaskDispatcher: 10). */
    public final int code;

    public HolderAction(DataHolder holder, int code) {
        this.holder = holder;
        this.code = code;
    }

    @Override
    public void run() {
        if (!Boolean.TRUE.equals(holder.tertiary)) {
            ((AuthListener) holder.primary).onCancel();
        }
    }
}
