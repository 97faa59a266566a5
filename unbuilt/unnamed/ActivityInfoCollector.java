// Outside the build: cases and members of src/main/java/unnamed/ActivityInfoCollector.java that nothing in the app uses (third-party code), moved unchanged.
    public RemoteConfigInstance remoteConfig;
    public InsetValues windowInsets;
            HashMap values = this.remoteConfig.getAll();
                    ConfigValue value = (ConfigValue) values.get(key);
                    long longValue;
                    // A source of 0 gives 0 without parsing, so those entries are stored as the
                    // number 0.
                    if (value.source == 0) {
                        longValue = 0L;
                    } else {
                        String text = value.value.trim();
                        try {
                            longValue = Long.valueOf(text);
                        } catch (NumberFormatException e) {
                            // Throwing here sends the entry on to the boolean attempt.
                            throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a long.", e);
                        }
                    }
                    configJson.put(key, longValue);
                        ConfigValue value = (ConfigValue) values.get(key);
                        boolean booleanValue = false;
                        if (value.source != 0) {
                            String text = value.value.trim();
                            if (ConfigParameterHandler.TRUE_PATTERN.matcher(text).matches()) {
                                booleanValue = true;
                            } else if (!ConfigParameterHandler.FALSE_PATTERN.matcher(text).matches()) {
                                // A value that matches neither pattern is reported and stored as
                                // false.
                                ValueErrors.report(StringHelper.concat("[Value: ", text, "] cannot be converted to a boolean."));
                            }
                        }
                        configJson.put(key, booleanValue);
                            ConfigValue value = (ConfigValue) values.get(key);
                            // Last attempt: the raw text is kept, or "" for source 0. An entry
                            // that fails even here is left out.
                            configJson.put(key, value.source == 0 ? "" : value.value);
                    json.put("googleIAP", BillingManager.connecting);
        InsetValues insets = this.windowInsets;
            OverlayViewHolder holder = OverlayViewHolder.getInstance(activity);
            // If the overlay holder has a view, bottom is reported as 0.
            if (holder == null || !(((View) holder.view) != null)) {
            RemoteConfigInstance config = ((RemoteConfigProvider) AppContainer.getInstance().getComponent(RemoteConfigProvider.class)).getDefault();
            this.remoteConfig = config;
            // Apply a one-hour minimum fetch interval, then fetch and activate the config.
            ConfigSettings settings = new ConfigSettings(0);
            settings.minimumFetchInterval = 3600L;
            ConfigSettings appliedSettings = new ConfigSettings(0);
            appliedSettings.minimumFetchInterval = settings.minimumFetchInterval;
            Tasks.call(config.executor, new ConfigTask(3, config, appliedSettings));
            RemoteConfigInstance fetchConfig = this.remoteConfig;
            FetchHandler fetchHandler = fetchConfig.fetchHandler;
            // Reads the stored interval, or 43200 s (12 h) if none is saved.
            long minimumFetchInterval = ((ConfigMetadata) fetchHandler.metadata).preferences.getLong("minimum_fetch_interval_in_seconds", 43200L);
            HashMap headers = new HashMap<>((Map) fetchHandler.customHeaders);
            headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
            Task fetchTask = ((ConfigStorage) fetchHandler.storage).get().continueWithTask((Executor) fetchHandler.executor, new FetchContinuation(fetchHandler, minimumFetchInterval, headers));
            // Fetch, then activate on the config executor. The completion listener is scoped to
            // the activity.
            fetchTask.onSuccessTask(ImmediateExecutor.INSTANCE, new TaskStep(23)).onSuccessTask(fetchConfig.executor, new ActivateContinuation(fetchConfig)).addOnCompleteListener(activity, new FetchCompleteListener(this));
                json.put("nativeAppRemoteConfig", RemoteConfig.nativeConfig);
import android.view.View;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.concurrent.Executor;
