// Outside the build: the older config download of RemoteConfig; TaskDispatcher case 28 is the download now.

    private static void _fetchRemoteConfig(Application app, SharedPreferences pref) {
        String strConfig = null;

        try {
            // Up to 5 attempts, 10 s apart. A sleep follows every failed attempt, including the
            // last, so giving up takes about 50 s. An empty but non-null response ends the loop
            // and is treated as a failure below.
            for (int idx = 0; idx < 5 && strConfig == null; idx++) {
                strConfig = Utils.downloadString(app.getString(R.string.remote_config_url));
                if (strConfig == null) {
                    // If the download did not succeeded we will wait 10 sec and try again
                    Thread.sleep(10000);
                }
            }

            // Both a null after five attempts and an empty string end here, leaving _config and
            // available as they were.
            if (TextUtils.isEmpty(strConfig)) {
                FirebaseCrashlytics.getInstance().log("Unable to download remote config @ '" + app.getString(R.string.remote_config_url) + "'");
                return;
            }

            // Text that is not valid JSON throws here before available is set, and the outer catch
            // records it.
            _config = new JSONObject(strConfig);
            available = true;

            try {
                // The raw text is saved only after it parsed, and a failed save does not stop the
                // listeners below from running.
                pref.edit().putString("appConfig", strConfig).apply();
            } catch (Throwable e) {
                Utils.recordException(e);
                e.printStackTrace();
            }

            // Notify listeners that we downloaded the config
            if (onConfigReceived != null) {
                // Listeners run on the thread doing the download, in list order, and one that
                // throws skips the rest and the clear.
                for (Runnable task: onConfigReceived) {
                    task.run();
                }
                // Clearing after a full run means a later successful download does not run these
                // listeners again.
                onConfigReceived.clear();
            }
        } catch (Throwable e) {
            Utils.recordException(e);
            e.printStackTrace();
        }
    }
