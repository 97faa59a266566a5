// Stand-in helper for the GMA next-gen ad preloader stubs (InterstitialAdPreloader, RewardedAdPreloader); no SDK class.
// Each preload id keeps at most one ready ad and loads the next one after it is polled.
package standin;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public final class Preloads<T extends Ad> {
    private final BiConsumer<PreloadConfiguration, AdLoadCallback<T>> loader;
    private final Map<String, Entry<T>> entries = new HashMap<>();

    private static final class Entry<T> {
        PreloadConfiguration config;
        PreloadCallback callback;
        T ad;
    }

    public Preloads(BiConsumer<PreloadConfiguration, AdLoadCallback<T>> loader) {
        this.loader = loader;
    }

    public synchronized boolean start(String preloadId, PreloadConfiguration config, PreloadCallback callback) {
        if (entries.containsKey(preloadId)) {
            return false;
        }
        Entry<T> entry = new Entry<>();
        entry.config = config;
        entry.callback = callback;
        entries.put(preloadId, entry);
        fill(preloadId, entry);
        return true;
    }

    private void fill(String preloadId, Entry<T> entry) {
        loader.accept(entry.config, new AdLoadCallback<T>() {
            @Override
            public void onAdLoaded(T ad) {
                synchronized (Preloads.this) {
                    if (entries.get(preloadId) != entry) {
                        return;
                    }
                    entry.ad = ad;
                }
                entry.callback.onAdPreloaded(preloadId, ad.getResponseInfo());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (entries.get(preloadId) == entry) {
                    entry.callback.onAdFailedToPreload(preloadId, adError);
                }
            }
        });
    }

    public synchronized boolean isAdAvailable(String preloadId) {
        Entry<T> entry = entries.get(preloadId);
        return entry != null && entry.ad != null;
    }

    public synchronized T pollAd(String preloadId) {
        Entry<T> entry = entries.get(preloadId);
        if (entry == null || entry.ad == null) {
            return null;
        }
        T ad = entry.ad;
        entry.ad = null;
        entry.callback.onAdsExhausted(preloadId);
        fill(preloadId, entry);
        return ad;
    }

    public synchronized void destroy(String preloadId) {
        Entry<T> entry = entries.remove(preloadId);
        if (entry != null && entry.ad != null) {
            entry.ad.destroy();
        }
    }
}
