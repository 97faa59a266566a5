/*
 * For kind 2, downloads an image from a URI, saves it as a local URI through ShareHelper and
 * starts a share intent carrying it. Any other kind does nothing when run. If the download or save
 * fails, the error is logged, the URL is set as a Crashlytics key, the error is reported, and the
 * share goes ahead with text only. The intent goes either through a chooser or straight to a named
 * package.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.app.webview.Helpers.ShareHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.Serializable;

/**
 * One runnable holds tasks selected by kind: kind 2 shares an image from a URL. What each field
 * holds depends on the kind.
 */
public final class ShareOrTokenTask implements Runnable {
    public final Object primary;
    public final Object text;
    public final Object secondary;
    public final Object option;
    public final Object option2;
    public final Object extras;
    public final Object callback;

    public final int kind;

    public ShareOrTokenTask(Object primary, Object text, Object secondary, Object option, Object option2, Object extras, Object callback, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.text = text;
        this.secondary = secondary;
        this.option = option;
        this.option2 = option2;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                Uri shareUri = (Uri) this.primary;
                AppCompatActivity activity = (AppCompatActivity) this.text;
                Intent intent = (Intent) this.secondary;
                // A Boolean decides directly whether the text is dropped. A String[] lists
                // fragments that are matched against the package name.
                Serializable appsListObj = (Serializable) this.option;
                String pkgName = (String) this.option2;
                String text = (String) this.extras;
                String title = (String) this.callback;

                Uri shareImageUri = null;
                try {
                    String urlString = shareUri.toString();
                    Bitmap bitmap = null;
                    try {
                        // Any exception other than IOException is rethrown to the outer catch. An
                        // IOException leaves bitmap null, and that null is still passed to
                        // getBitmapLocalURI.
                        bitmap = VideoUtil.loadBitmap(urlString);
                    } catch (Exception ex) {
                        // the download may throw an undeclared IOException, which is ignored
                        if (!(ex instanceof IOException)) {
                            throw ex;
                        }
                    }
                    shareImageUri = ShareHelper.getBitmapLocalURI(activity, bitmap);
                } catch (Throwable e) {
                    Log.e("Intent", "Error downloading image " + e);
                    FirebaseCrashlytics.getInstance().setCustomKey("URL", shareUri.toString());
                    AndroidUtils.reportError(e);
                }

                if (shareImageUri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                    Boolean shouldSkipText = Boolean.FALSE;
                    if (appsListObj instanceof Boolean) {
                        shouldSkipText = (Boolean) appsListObj;
                    } else if (appsListObj instanceof String[]) {
                        if (!TextUtils.isEmpty(pkgName)) {
                            for (String appStr : (String[]) appsListObj) {
                                // The package name is lowercased but the fragments are not.
                                // Example: "com.Example.Chat" becomes "com.example.chat", and a
                                // fragment "chat" sets the skip flag.
                                if (pkgName.toLowerCase().indexOf(appStr) >= 0) {
                                    shouldSkipText = Boolean.TRUE;
                                }
                            }
                        }
                    }

                    // With an image, the text is added unless skipped, even if it is empty.
                    // Without an image, the text is added only when it is non-empty.
                    if (!shouldSkipText) {
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                    }
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                    }
                }

                // With no package name, the intent is wrapped in a chooser titled by title, which
                // defaults to "Share to...". Otherwise the intent targets the package directly,
                // and if that package has no matching activity, startActivity throws
                // ActivityNotFoundException, which is caught below.
                if (TextUtils.isEmpty(pkgName)) {
                    if (TextUtils.isEmpty(title)) {
                        title = "Share to...";
                    }
                    intent = Intent.createChooser(intent, title);
                } else {
                    intent.setPackage(pkgName);
                }

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    AndroidUtils.reportError(e);
                }
                break;
            }
        }
    }
}
