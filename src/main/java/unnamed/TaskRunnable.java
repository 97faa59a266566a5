/*
 * Runnable that runs one of several posted tasks, chosen by kind, and casts target and argument to
 * the types that kind expects. Kind 13 resets app-open ad state after a full-screen error and
 * reports it. Kind 14 passes a remote message to the application. Kind 15 delivers an FCM token to
 * the main activity or retries later. Kind 16 starts AppsFlyer when remote config permits. Kind 20
 * moves a banner view into the ad container. Any other kind does nothing. A caller that pairs a
 * kind with the wrong object types gets a ClassCastException when run is called.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.webview.Application;
import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.BannerManager;
import com.app.webview.Providers.Ads.Google.AdMob.AppOpen;
import com.app.webview.Providers.Ads.MaxHeightFrameLayout;
import com.app.webview.Providers.RemoteConfig;
import com.appsflyer.AppsFlyerLib;
import com.biwenger.app.R;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable
{
    /**
     * Selects the branch in run, and so decides what target and argument must be.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(final int kind, final Object target, final Object argument)
    {
        super();
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run()
    {
        switch (this.kind)
        {
            case 13:
            {
                AppOpenAdEventCallback delegate = (AppOpenAdEventCallback)this.target;
                FullScreenContentError error = (FullScreenContentError)this.argument;

                // State is reset before the error is sent. The text has the form "#code: message",
                // so code 3 with message "No fill" gives "#3: No fill".
                AppOpen.isShowingAd = false;
                delegate.appOpen.appOpenAd = null;
                MainActivity.keepTimers = false;
                delegate.appOpen.host.sendError("#" + error.getCode() + ": " + error.getMessage(), delegate.appOpen.requestParams);
                break;
            }

            case 14:
            {
                Application app = (Application)this.target;
                RemoteMessage message = (RemoteMessage)this.argument;

                app.handleRemoteMessage(message, null);
                break;
            }

            case 15:
            {
                Application app = (Application)this.target;
                String token = (String)this.argument;
                MainActivity activity = MainActivity.instance;

                if(activity != null)
                {
                    // TextUtils.isEmpty is true for null or "". A missing token starts a new token
                    // request thread, and a present token is posted to the UI thread as an "fcm"
                    // event.
                    if(TextUtils.isEmpty(token))
                    {
                        new TokenRequestThread(activity, 0).start();
                    }
                    else {
                        activity.runOnUiThread(new UrlEventTask(activity, "fcm", token, 0));
                    }
                }
                else {
                    // Retry once the main activity is available
                    // Re-posts this same task every 10 seconds for as long as no main activity
                    // exists.
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(15, app, token), 10000L);
                }

                break;
            }

            case 16:
            {
                Boolean enabledLocally = (Boolean)this.target;
                Application application = (Application)this.argument;

                // optJSONObject gives null when "SDKs" is absent or is not an object.
                final JSONObject sdksAvailable = RemoteConfig.config.optJSONObject("SDKs");

                // AppsFlyer starts unless the "SDKs" object sets "appsflyer" to false. A missing
                // object or key counts as enabled, and enabledLocally forces it on.
                if(sdksAvailable == null || sdksAvailable.optBoolean("appsflyer", true) || enabledLocally)
                {
                    // Debug logging is switched on before init so that it covers startup.
                    if(Application.debug)
                    {
                        AppsFlyerLib.getInstance().setDebugLog(true);
                    }

                    AppsFlyerLib.getInstance().init(application.getString(R.string.appsflyer_dev_key), new AppsFlyerListener(), application);
                    AppsFlyerLib.getInstance().start(application);

                    // The flag is set only after start has been called.
                    SupportUtils.appsFlyerEnabled = true;
                }

                break;
            }

            case 20:
            {
                BannerManager bannerManager = (BannerManager)this.target;
                View adView = (View)this.argument;

                MaxHeightFrameLayout adContainer = bannerManager.context.findViewById(R.id.ad_container);

                // When the view already sits in the container, nothing changes, so posting the
                // same banner again is harmless.
                if(adView.getParent() != adContainer)
                {
                    // The height cap scales with the screen: with fraction f on a 2000-pixel-high
                    // display it is (int)(2000 * f).
                    adContainer.setMaxHeight((int)(bannerManager.displayMetrics().heightPixels * BannerManager.maxHeightFraction));
                    adContainer.removeAllViews();
                    // A view may have only one parent, and addView throws if it still has one, so
                    // the view is detached from its old parent first. Failures are reported, and
                    // the add is still tried.
                    try {
                        if(adView.getParent() instanceof ViewGroup)
                        {
                            ((ViewGroup)adView.getParent()).removeView(adView);
                        }
                    }
                    catch(Throwable throwable)
                    {
                        AndroidUtils.reportError(throwable);
                    }

                    adContainer.addView(adView);

                    // The container takes the bottom system bar inset as its padding.
                    ViewCompat.setOnApplyWindowInsetsListener(adContainer, (view, insets) -> {
                        view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                        return insets;
                    });

                    // Records the banner now shown in the container.
                    bannerManager.adView = adView;
                }
                break;
            }

        }
    }
}
