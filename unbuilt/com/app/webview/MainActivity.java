// Outside the build: lines of MainActivity that inline library internals, replaced in place by the libraries' public calls.

// --- MainActivity.onCreate, force dark: androidx.webkit internals (now WebSettingsCompat.setForceDark)
            if (WebFeatureCheck.isSupported("FORCE_DARK")) {
                WebFeature forceDark = WebFeatures.forceDark;
                if (forceDark.isFrameworkSupported()) {
                    // 0 is WebSettings.FORCE_DARK_OFF.
                    settings.setForceDark(0);
                } else {
                    if (!forceDark.isWebViewSupported()) {
                        // If neither the framework nor the WebView provider supports the feature,
                        // this exception leaves onCreate.
                        throw WebFeatures.unsupportedException();
                    }
                    SettingsAdapter adapter;
                    try {
                        SafeBrowsingResponseConverter invocationHandler = WebViewGlue.converter;
                        adapter = new SettingsAdapter((WebSettingsBoundaryInterface) SupportUtils.castToBoundary(WebSettingsBoundaryInterface.class, invocationHandler.factory.convertSettings(settings)), 24);
                    } catch (ClassCastException e) {
                        // Android 11 may wrap WebSettings in a class that cannot be converted
                        if (Build.VERSION.SDK_INT != 30
                                || !"android.webkit.WebSettingsWrapper".equals(settings.getClass().getCanonicalName())) {
                            throw e;
                        }
                        Log.e("WebSettingsCompat",
                                "Error converting WebSettings to Chrome implementation. All AndroidX method calls on this WebSettings instance will be no-op calls. See https://crbug.com/388824130 for more info.",
                                e);
                        adapter = new NoOpSettingsAdapter(null, 24);
                    }
                    adapter.disableForceDark();
                }
            }

// --- MainActivity.setConsent: FirebaseAnalytics.setConsent internals (now analytics.setConsent)
        FirebaseAnalytics analytics = this.firebaseAnalytics;
        Bundle bundle = new Bundle();
        // ordinal 0 is granted, ordinal 1 is denied
        ConsentState adStorageValue = consentSettings.get(ConsentKind.AD_STORAGE);
        if (adStorageValue != null) {
            int ordinal = adStorageValue.ordinal();
            if (ordinal == 0) {
                bundle.putString("ad_storage", "granted");
            } else if (ordinal == 1) {
                bundle.putString("ad_storage", "denied");
            }
        }
        ConsentState analyticsStorageValue = consentSettings.get(ConsentKind.ANALYTICS_STORAGE);
        if (analyticsStorageValue != null) {
            int ordinal = analyticsStorageValue.ordinal();
            if (ordinal == 0) {
                bundle.putString("analytics_storage", "granted");
            } else if (ordinal == 1) {
                bundle.putString("analytics_storage", "denied");
            }
        }
        ConsentState adUserDataValue = consentSettings.get(ConsentKind.AD_USER_DATA);
        if (adUserDataValue != null) {
            int ordinal = adUserDataValue.ordinal();
            if (ordinal == 0) {
                bundle.putString("ad_user_data", "granted");
            } else if (ordinal == 1) {
                bundle.putString("ad_user_data", "denied");
            }
        }
        ConsentState adPersonalizationValue = consentSettings.get(ConsentKind.AD_PERSONALIZATION);
        if (adPersonalizationValue != null) {
            int ordinal = adPersonalizationValue.ordinal();
            if (ordinal == 0) {
                bundle.putString("ad_personalization", "granted");
            } else if (ordinal == 1) {
                bundle.putString("ad_personalization", "denied");
            }
        }
        analytics.a.zzr(bundle);
        this.firebaseAnalytics.a.zzq(Boolean.TRUE);

// --- MainActivity.handleUrl, Facebook share: ShareDialog.canShow/show internals
                LinkShareBuilder linkBuilder = new LinkShareBuilder(13);
                linkBuilder.quote = parsedUri.getQueryParameter("description");
                linkBuilder.contentUrl = Uri.parse(parsedUri.getQueryParameter("link"));
                int shareRequestCode = FacebookShare.requestCode;

                boolean eligible = false;
                if (ShareLinkContent.class.isAssignableFrom(ShareLinkContent.class)) {
                    eligible = true;
                } else if (SharePhotoContent.class.isAssignableFrom(ShareLinkContent.class)) {
                    Date expiration = AccessToken.l;
                    if (g.f()) {
                        eligible = true;
                    }
                }

                if (eligible || ShareSupport.canShare(ShareLinkContent.class)) {
                    FacebookShare.show(this, new ShareLinkContent(linkBuilder));
// --- MainActivity.onConfigReceived: FirebaseCrashlytics.setUserId internals
                        CrashCore firebaseAppstate = Analytics.getInstance().core;
                        ((SerialTaskQueue) firebaseAppstate.worker.executor).submit(new TaskRunnable(29, firebaseAppstate, userId));
// --- MainActivity.requestInAppReview: Play Core review internals (now ReviewManagerFactory)
        ReviewClient reviewManager = new ReviewClient(context);
        b manager = new b(reviewManager);
        
        ReviewClient internalManager = manager.a;
        ChannelLayout logger = ReviewClient.logger;
        logger.info("requestInAppReview (%s)", new Object[]{internalManager.packageName});
        
        ServiceConnector connector = internalManager.connector;
        Task task;
        // Without a connector the task fails with status -1, so the completion listener still
        // runs.
        if (connector == null) {
            Object[] args = new Object[0];
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", ChannelLayout.format(logger.tag, "Play Store app is either not installed or not the official version", args));
            }
            HashMap errorMessages = ReviewErrorCodes.messages;
            String formatted = String.format(Locale.getDefault(), "Review Error(%d): %s", new Object[]{-1,
                    !errorMessages.containsKey(-1) ? ""
                    : TextJoin.join((String) errorMessages.get(-1),
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                    (String) ReviewErrorCodes.names.get(-1), ")")});
            Status status = new Status(-1, formatted);
            task = Tasks.forException(new ReviewException(status));
        } else {
            TaskCompletionSource tcs = new TaskCompletionSource();
            ReviewRequestCallback stateCallback = new ReviewRequestCallback(internalManager, tcs, tcs);
            ReviewServiceTask task2 = new ReviewServiceTask(connector, tcs, tcs, stateCallback);
            connector.getHandler().post(task2);
            task = tcs.getTask();
        }
        task.addOnCompleteListener(new ReviewCompleteListener(20, this, manager));