// Stand-in for Google Mobile Ads next-gen SDK: nativead.MediaContent (the placeholder's blank media).
package com.google.android.libraries.ads.mobile.sdk.nativead;

public final class MediaContent {
}
