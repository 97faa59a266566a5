// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhotoContent: photo content, which only the
// Facebook app can share (named by the app only as a class).
package com.facebook.share.model;

import android.net.Uri;

public final class SharePhotoContent extends ShareContent {
    private SharePhotoContent(Uri contentUrl) {
        super(contentUrl);
    }
}
