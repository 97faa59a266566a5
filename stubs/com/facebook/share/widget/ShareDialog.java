// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog. Without the Facebook app only the web
// share dialog is there: links can be shown, photos cannot. Showing a link opens the web dialog URL
// https://www.facebook.com/dialog/share?href=...&quote=... in a VIEW intent.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    private ShareDialog() {
    }

    /**
     * Here only the content type decides. The SDK also checks whether the installed Facebook app
     * can show the content, so photos can pass there.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public static void show(Activity activity, ShareContent content) {
        if (!canShow(content.getClass())) {
            throw new FacebookException("Unable to show the provided content via the web or the installed version of the Facebook app.");
        }
        Uri.Builder url = Uri.parse("https://www.facebook.com/dialog/share").buildUpon();
        if (content.getContentUrl() != null) url.appendQueryParameter("href", content.getContentUrl().toString());
        String quote = ((ShareLinkContent) content).getQuote();
        if (quote != null) url.appendQueryParameter("quote", quote);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, url.build()));
    }
}
