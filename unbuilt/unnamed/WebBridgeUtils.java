// Outside the build: WebBridgeUtils member that nothing in the app calls; it needs ResultCallback/ResultCallbackAdapter, which the tree does not hold.

    public static void checkTelephonyCallback(Context context, ResultCallback resultCallback) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // A null manager throws NullPointerException, which the catch below turns into the
            // error callback.
            Objects.requireNonNull(telephonyManager);
            ResultCallbackAdapter resultCallbackAdapter = new ResultCallbackAdapter(resultCallback);
            telephonyManager.registerTelephonyCallback(context.getMainExecutor(), resultCallbackAdapter);
            // Unregistering immediately leaves no listener registered; only an exception from
            // these calls reaches the catch.
            telephonyManager.unregisterTelephonyCallback(resultCallbackAdapter);
        } catch (RuntimeException e) {
            // Any RuntimeException above reports code 5 instead of propagating.
            ResultCallback.onError(resultCallback, 5);
        }
    }

