// Moved from src/main/java/unnamed/AdMobAdController.java: GMA SDK internals polling a preloaded ad; replaced by InterstitialAdPreloader/RewardedAdPreloader.pollAd.
                    dramerex.q82 adManager = (dramerex.q82) ((dramerex.x80) dramerex.aq0.c.getValue()).H0.get();
                    /**
                     * runBlocking holds the current thread until the lookup for adUnitId returns;
                     * a null result leaves interstitial null, otherwise it is wrapped in sa1.
                     */
                    dramerex.k72 k72 = new dramerex.k72(adManager, adUnitId, null);
                    PreloadedInterstitial preloaded = (PreloadedInterstitial) ImageSaver.runBlocking(kotlin.coroutines.g.a, k72);
                    interstitial = preloaded != null ? new dramerex.sa1(preloaded) : null;
                    /**
                     * The rewarded case repeats the same blocking lookup with m72 and wraps a
                     * non-null result in ck2.
                     */
                    dramerex.q82 adManager2 = (dramerex.q82) ((dramerex.x80) dramerex.aq0.c.getValue()).H0.get();
                    dramerex.m72 m72 = new dramerex.m72(adManager2, adUnitId, null);
                    dramerex.ga1 preloaded = (dramerex.ga1) ImageSaver.runBlocking(kotlin.coroutines.g.a, m72);
                    rewarded = preloaded != null ? new dramerex.ck2(preloaded) : null;
