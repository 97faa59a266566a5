package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.app.webview.MainActivity;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.facebook.AccessToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One runnable holds several tasks selected by kind. Kinds 0 and 1 call MediationServiceImpl
 * helpers, kind 2 shares an image from a URL, and other kinds apply a token refresh. What each
 * field holds depends on the kind.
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

    /**
     * This builds a kind 1 task. The string goes into text and the adapter into secondary, which
     * is where case 1 reads them back.
     */
    public ShareOrTokenTask(MediationServiceImpl impl, com.applovin.impl.mediation.h adapter, String str, MaxAdapterParametersImpl maxAdapterParametersImpl, com.applovin.impl.a3 adapterSpec, Activity activity, com.applovin.impl.mediation.ads.a.a_2 listener) {
        this.kind = 1;
        this.primary = impl;
        this.secondary = adapter;
        this.text = str;
        this.extras = maxAdapterParametersImpl;
        this.callback = adapterSpec;
        this.option = activity;
        this.option2 = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MediationServiceImpl impl = (MediationServiceImpl) this.primary;
                com.applovin.impl.e3 mediatedAd = (com.applovin.impl.e3) this.text;
                com.applovin.impl.mediation.h adapter = (com.applovin.impl.mediation.h) this.secondary;
                Activity activity = (Activity) this.option;
                com.applovin.impl.mediation.ads.a.a_2 listener = (com.applovin.impl.mediation.ads.a.a_2) this.option2;
                Map map = (Map) this.extras;
                Map map2 = (Map) this.callback;
                MediationServiceImpl.a(impl, mediatedAd, adapter, activity, listener, map, map2);
                break;
            } case 1: {
                MediationServiceImpl impl2 = (MediationServiceImpl) this.primary;
                com.applovin.impl.mediation.h adapter2 = (com.applovin.impl.mediation.h) this.secondary;
                String str = (String) this.text;
                MaxAdapterParametersImpl maxAdapterParametersImpl = (MaxAdapterParametersImpl) this.extras;
                com.applovin.impl.a3 adapterSpec = (com.applovin.impl.a3) this.callback;
                Activity activity2 = (Activity) this.option;
                com.applovin.impl.mediation.ads.a.a_2 listener2 = (com.applovin.impl.mediation.ads.a.a_2) this.option2;
                MediationServiceImpl.c(impl2, adapter2, str, maxAdapterParametersImpl, adapterSpec, activity2, listener2);
                break;
            } case 2: {
                Uri shareUri = (Uri) this.primary;
                MainActivity activity3 = (MainActivity) this.text;
                Intent intent = (Intent) this.secondary;
                Serializable appsListObj = (Serializable) this.option;
                String pkgName = (String) this.option2;
                String text = (String) this.extras;
                String title = (String) this.callback;

                // This stays null if the download or the save fails, and the share then carries
                // text only.
                Uri shareImageUri = null;
                try {
                    String urlString = shareUri.toString();
                    Bitmap bitmap = null;
                    try {
                        bitmap = ImageDownloader.downloadBitmap(urlString);
                    } catch (Exception ex) {
                        // the download may throw an undeclared IOException, which is ignored
                        if (!(ex instanceof IOException)) {
                            throw ex;
                        }
                    }
                    // bitmap can still be null here when an IOException was swallowed, and it is
                    // passed on as it is.
                    shareImageUri = ImageSaver.saveBitmap(activity3, bitmap);
                } catch (Throwable ex3) {
                    // Any failure, including the rethrown non-IO exceptions, is logged and
                    // reported. The share then continues without an image.
                    Log.e("Intent", "Error downloading image " + ex3);
                    Analytics analytics = Analytics.getInstance();
                    analytics.setCustomKey("URL", shareUri.toString());
                    AndroidUtils.reportError(ex3);
                }

                if (shareImageUri != null) {
                    intent.putExtra("android.intent.extra.STREAM", shareImageUri);
                    Boolean shouldSkipText = Boolean.FALSE;
                    // option is either a Boolean that decides directly, or an array of substrings.
                    // If any substring appears in the package name, the text is dropped.
                    if (appsListObj instanceof Boolean) {
                        shouldSkipText = (Boolean) appsListObj;
                    } else if (appsListObj instanceof String[]) {
                        if (!TextUtils.isEmpty(pkgName)) {
                            for (String appStr : (String[]) appsListObj) {
                                // Only the package name is lowercased, so entries must already be
                                // lowercase. For example, "com.Foo.app" matches the entry "foo".
                                if (pkgName.toLowerCase().indexOf(appStr) >= 0) {
                                    shouldSkipText = Boolean.TRUE;
                                }
                            }
                        }
                    }

                    // With an image, the text is added even when it is empty. The no-image path
                    // skips empty text.
                    if (!shouldSkipText) {
                        intent.putExtra("android.intent.extra.TEXT", text);
                    }
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        intent.putExtra("android.intent.extra.TEXT", text);
                    }
                }

                // With no package, the intent is wrapped in a chooser titled by title, which
                // defaults to "Share to...". Otherwise the intent targets that package directly.
                if (TextUtils.isEmpty(pkgName)) {
                    if (TextUtils.isEmpty(title)) {
                        title = "Share to...";
                    }
                    intent = Intent.createChooser(intent, title);
                } else {
                    intent.setPackage(pkgName);
                }

                try {
                    // A missing target app is reported and not rethrown.
                    activity3.startActivity(intent);
                } catch (ActivityNotFoundException ex2) {
                    ex2.printStackTrace();
                    AndroidUtils.reportError(ex2);
                }
                break;
            } default: {
                TokenRefreshState refreshState = (TokenRefreshState) this.primary;
                AccessToken appToken = (AccessToken) this.text;
                AtomicBoolean getPerms = (AtomicBoolean) this.secondary;
                Set grantedPermissions = (HashSet) this.option;
                Set declinedPermissions = (HashSet) this.option2;
                Set expiredPermissions = (HashSet) this.extras;

                // The finally block clears this flag on every exit, including the early breaks.
                AtomicBoolean tokenRefreshInProgress = ((com.facebook.g) this.callback).d;

                try {
                    com.facebook.b manager = com.facebook.g.f;
                    // The result is dropped when there is no current token, or when the current
                    // user differs from the one the refresh started for.
                    if (manager.o().c == null) {
                        break;
                    }

                    AccessToken currentToken = manager.o().c;
                    Object currentUserId = currentToken == null ? null : currentToken.i;
                    if (currentUserId != appToken.i) {
                        break;
                    }

                    // The token is rebuilt only when permissions were fetched or the refresh
                    // returned a token or an expiry. Otherwise the current token stays.
                    if (getPerms.get() || refreshState.accessToken != null || refreshState.expiresAt != 0) {
                        Date earliestExpiry = appToken.a;
                        // expiresAt is in seconds since the epoch and wins when both are set.
                        // expiresIn is in seconds from now, so 3600 puts the expiry one hour
                        // ahead.
                        if (refreshState.expiresAt != 0) {
                            earliestExpiry = new Date(((long) refreshState.expiresAt) * 1000L);
                        } else if (refreshState.expiresIn != 0) {
                            earliestExpiry = new Date((((long) refreshState.expiresIn) * 1000L) + (new Date()).getTime());
                        }

                        // Each field falls back to the old token's value when the refresh left it
                        // unset. The permission sets are replaced only when getPerms is true.
                        AccessToken token = new AccessToken(
                                refreshState.accessToken == null ? appToken.e : refreshState.accessToken,
                                appToken.h_2, appToken.i,
                                getPerms.get() ? grantedPermissions : appToken.b,
                                getPerms.get() ? declinedPermissions : appToken.c,
                                getPerms.get() ? expiredPermissions : appToken.d,
                                appToken.f,
                                earliestExpiry,
                                new Date(),
                                refreshState.dataAccessExpirationTime == null ? appToken.j_2
                                        : new Date(((long) refreshState.dataAccessExpirationTime) * 1000L),
                                refreshState.graphDomain == null ? appToken.k : refreshState.graphDomain);
                        manager.o().c(token, true);
                        break;
                    }
                } finally {
                    tokenRefreshInProgress.set(false);
                }
            }
        }
    }
}
