// Moved from src/main/java/com/app/webview/Providers/Ads/Google/AdMob/AppOpen.java: GMA SDK internals of the app-open load inlined; replaced by AppOpenAd.load.
import dramerex.aq0;
import dramerex.nc2;
import dramerex.qe;
import dramerex.si2;
import dramerex.ta0;
import dramerex.u81;
import dramerex.ve;
import dramerex.x80;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;
import unnamed.AdRequestParams;
import unnamed.Clock;
import unnamed.LifecycleListener;
import unnamed.LifecycleOwner;
            /**
             * Content URLs and custom targeting start empty, so the request carries only the ad
             * unit ID plus an empty Bundle, empty sets and maps, and nulls.
             */
            LinkedHashSet emptyContentUrls = new LinkedHashSet<>();
            LinkedHashMap emptyCustomTargeting = new LinkedHashMap<>();

            AdRequestParams adRequest = new AdRequestParams(adUnitId,
                    emptyContentUrls,
                    null,
                    emptyCustomTargeting,
                    new Bundle(),
                    new HashSet<>(),
                    new HashSet<>(),
                    new LinkedHashMap<>(),
                    null);

            ComponentAdapter callback = new ComponentAdapter(this);

            /**
             * The loading queue and adsConfig are both taken from the object returned by
             * aq0.c.getValue().
             */
            u81 adLoadingQueue = (u81) ((x80) aq0.c.getValue()).u2.get();
            x80 adsConfig = ((x80) aq0.c.getValue()).c;
            /**
             * The format is fixed to APP_OPEN and isPrefetch to false, so every call requests an
             * app-open ad and the load is never a prefetch.
             */
            si2 adFormat = si2.APP_OPEN;
            Boolean isPrefetch = false;

            /**
             * adRequest is passed in two positions, and the value taken from the i field of the
             * new ta0 is what gets queued.
             */
            nc2 appOpenAdView = (nc2) new ta0(
                    adsConfig,
                    adRequest,
                    adRequest,
                    adFormat,
                    isPrefetch,
                    false).i.get();

            nc2 future = appOpenAdView;

            // The load is queued and reports back through the ComponentAdapter wrapping this
            // instance.
            adLoadingQueue.a((Function1) new qe(future, callback, null));
