// Outside the build: cases and members of src/main/java/unnamed/ShareOrTokenTask.java that nothing in the app uses (third-party code), moved unchanged.
    /**
     * This builds a kind 1 task. The string goes into text and the adapter into secondary, which
     * is where case 1 reads them back.
     */
    public ShareOrTokenTask(MediationServiceImpl impl, com.applovin.impl.mediation.h adapter, String str, MaxAdapterParametersImpl maxAdapterParametersImpl, com.applovin.impl.a3 adapterSpec, Activity activity, com.applovin.impl.mediation.ads.a.a_2 listener) {
        // The kind value picks which switch case reads the shared fields back; 1 routes the stored
        // values to MediationServiceImpl.c.
        this.kind = 1;
        this.primary = impl;
        this.secondary = adapter;
        this.text = str;
        // The extras and callback slots are plain shared fields, and case 1 casts them back to
        // MaxAdapterParametersImpl and a3, so any other stored type fails with ClassCastException
        // when the task runs.
        this.extras = maxAdapterParametersImpl;
        this.callback = adapterSpec;
        this.option = activity;
        this.option2 = listener;
    }
            /**
             * Case 0 reads the same slots with different types: text holds the mediated ad, and
             * extras and callback hold two maps, so a kind 0 task needs those types in place.
             */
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
                // The values are passed in the order the constructor stored them, with the adapter
                // before the string.
                MediationServiceImpl.c(impl2, adapter2, str, maxAdapterParametersImpl, adapterSpec, activity2, listener2);
                break;
            } case 2: {
                        // The downloaded bitmap is saved through the activity, and the Uri that
                        // comes back is the image that gets shared.
                        bitmap = ImageDownloader.downloadBitmap(urlString);
                    shareImageUri = ImageSaver.saveBitmap(activity3, bitmap);
                    Analytics analytics = Analytics.getInstance();
                    // The share Uri is recorded as a custom key, so later analytics reports carry
                    // the URL.
                    analytics.setCustomKey("URL", shareUri.toString());
            } default: {
                // The default case serves every kind other than 0, 1 and 2, and treats the shared
                // slots as token refresh state.
                TokenRefreshState refreshState = (TokenRefreshState) this.primary;
                AccessToken appToken = (AccessToken) this.text;
                AtomicBoolean getPerms = (AtomicBoolean) this.secondary;
                // The three permission slots must hold HashSet instances, because the casts name
                // HashSet and not Set.
                Set grantedPermissions = (HashSet) this.option;
                Set declinedPermissions = (HashSet) this.option2;
                Set expiredPermissions = (HashSet) this.extras;

                // The finally block clears this flag on every exit, including the early breaks.
                AtomicBoolean tokenRefreshInProgress = ((com.facebook.g) this.callback).d;

                try {
                    // The manager is read when the task runs, so the checks below see the token
                    // that is current then, not the one from when the task was built.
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
                        // Starting from the old expiry means that a refresh with neither expiresAt
                        // nor expiresIn keeps the previous expiry.
                        Date earliestExpiry = appToken.a;
                        // expiresAt is in seconds since the epoch and wins when both are set.
                        // expiresIn is in seconds from now, so 3600 puts the expiry one hour
                        // ahead.
                        if (refreshState.expiresAt != 0) {
                            // The value is widened to long before multiplying, which avoids int
                            // overflow. For example, expiresAt 3000000 gives 3000000000 ms, which
                            // is past the int maximum of 2147483647.
                            earliestExpiry = new Date(((long) refreshState.expiresAt) * 1000L);
                        } else if (refreshState.expiresIn != 0) {
                            // The expiry is counted from the moment this line runs, not from when
                            // the refresh response arrived.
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
                        // The rebuilt token replaces the current one through the manager's holder.
                        manager.o().c(token, true);
                        break;
                    }
                } finally {
                    // Clearing the flag here lets a later refresh start even if rebuilding the
                    // token throws.
                    tokenRefreshInProgress.set(false);
                }
            }
import android.app.Activity;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.facebook.AccessToken;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
