package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.app.webview.Application;
import com.app.webview.MainActivity;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;
import com.biwenger.app.R;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.inmobi.media.L5;
import com.inmobi.media.Oj;
import com.ironsource.D5;
import com.ironsource.Nd;
import com.ironsource.O9;
import com.ironsource.Pd;
import com.ironsource.Qf;
import com.ironsource.Rd;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity;
import com.unity3d.ironsourceads.rewarded.RewardedAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * taskType selects the action and how payload and argument are cast. A mismatched pair throws
 * ClassCastException, and any value not listed runs the default branch.
 */
public final class TaskDispatcher implements Runnable {
   public final int taskType;
   public final Object payload;
   public final Object argument;

   public TaskDispatcher(int taskType, Object payload, Object argument) {
      this.taskType = taskType;
      this.payload = payload;
      this.argument = argument;
   }

   @Override
   public final void run() {
      int taskType = this.taskType;
      Object argument = this.argument;
      Object payload = this.payload;
      switch (taskType) {
      case 0:
         InlineStoreActivity.b((Map) payload, (D5) argument);
         break;
      case 1:
         IronSourceThreadManager.b((Runnable) payload, (CountDownLatch) argument);
         break;
      case 2: {
         String name = (String) payload;
         TaskRunnable task = (TaskRunnable) argument;
         // The trace section is ended on both paths. If ending it fails after the task failed,
         // that failure is attached as suppressed and the task's exception still propagates.
         ScopedTrace.begin("JavaUploadDataSinkBase#executeOnExecutor " + name + " running callback");

         try {
            task.run();
         } catch (Throwable e) {
            try {
               Trace.endSection();
            } catch (Throwable suppressed) {
               e.addSuppressed(suppressed);
            }

            throw e;
         }

         Trace.endSection();
         break;
      }
      case 3: {
         UrlRequestImpl request = (UrlRequestImpl) payload;
         ResponseInfo responseInfo = (ResponseInfo) argument;
         CallbackExecutor callback = request.callback;
         // The URL is read when this task runs, not when it was scheduled.
         String currentUrl = request.currentUrl;
         callback.getClass();
         callback.execute(new CallbackRunnable(callback, responseInfo, currentUrl, 9), "onRedirectReceived");
         break;
      }
      case 4: {
         UrlRequestImpl request = (UrlRequestImpl) payload;
         ReadBuffer buffer = (ReadBuffer) argument;
         request.execute(new TaskRunnable(request, buffer, 2), "read");
         break;
      }
      case 5: {
         JobService service = (JobInfoSchedulerService) payload;
         JobParameters parameters = (JobParameters) argument;
         int schedulerState = JobInfoSchedulerService.a;
         // Passing false tells the platform not to reschedule the job.
         service.jobFinished(parameters, false);
         break;
      }
      case 6:
         L5.a((Map) payload, (Context) argument);
         break;
      case 7:
         L5.a((Integer) payload, (Context) argument);
         break;
      case 8:
         L5.b((WindowInsets) payload, (Context) argument);
         break;
      case 9:
         LevelPlayNativeAd.e((LevelPlayNativeAd) payload, (IronSourceError) argument);
         break;
      case 10: {
         MainActivity activity = (MainActivity) payload;
         JSONArray actions = (JSONArray) argument;
         MainActivity current = MainActivity.instance;
         ActivityActions.apply(activity, actions);
         break;
      }
      case 11: {
         MainActivity activity = (MainActivity) payload;
         List intents = (List) argument;
         MainActivity current = MainActivity.instance;
         Log.d("WebviewAPP", "Lanzados " + intents.size() + " intents pendientes");
         // Pending intents are delivered through onNewIntent in list order.
         for (Intent intent : (List<Intent>) intents) {
            activity.onNewIntent(intent);
         }

         return;
      }
      case 12:
         MaxFullscreenAdImpl.o((MaxFullscreenAdImpl) payload, (Long) argument);
         break;
      case 13:
         MaxFullscreenAdImpl.b.c((MaxFullscreenAdImpl.b) payload, (MaxAd) argument);
         break;
      case 14:
         MaxFullscreenAdImpl.b.a((MaxFullscreenAdImpl.b) payload, (com.applovin.impl.e3) argument);
         break;
      case 15:
         MediationServiceImpl.b.a((MediationServiceImpl.b) payload, (MaxAd) argument);
         break;
      case 16: {
         View view = (View) payload;
         TextInputListener listener = (TextInputListener) argument;
         // Does nothing while the class is disabled. Only EditText views are attached, and
         // anything attach throws goes to CrashShield instead of the caller.
         if (!CrashShield.disabledClasses.contains(TextInputListener.class)) {
            try {
               if (view instanceof EditText) {
                  listener.attach(view);
               }
            } catch (Throwable e) {
               CrashShield.handleThrowable(TextInputListener.class, e);
            }
         }
         break;
      }
      case 17:
         Nd.h((Nd) payload, (IronSourceError) argument);
         break;
      case 18: {
         ResultCallback callback = (ResultCallback) payload;
         ((ResultConsumer) argument).accept(callback.getResult());
         break;
      }
      case 19: {
         DataHolder holder = (DataHolder) payload;
         OAuthRequest request = (OAuthRequest) argument;
         Uri uri = request.getAuthorizationUri();
         FragmentActivity activity = (FragmentActivity) holder.primary;
         OAuthDialogFragment dialog = new OAuthDialogFragment();
         dialog.authUri = uri;
         dialog.activity = activity;
         dialog.resultListener = new OAuthResultHandler(holder, request, dialog);
         dialog.cancelListener = new HolderAction(holder, 10);
         dialog.show(activity.getSupportFragmentManager(), "OAuthFragmentDialog-" + dialog.getId());
         break;
      }
      case 20:
         Oj.a((Intent) payload, (Context) argument);
         break;
      case 21:
         ((SuspendedTask) payload).resume((TaskExecutor) argument, Unit.INSTANCE);
         break;
      case 22:
         Pd.b((Pd) payload, (O9) argument);
         break;
      case 23:
         Pd.c((Pd) payload, (IronSourceError) argument);
         break;
      case 24: {
         MediaLoader loader = (MediaLoader) payload;
         SeekMap seekMap = (SeekMap) argument;
         // With metadata headers the stored seek map is unseekable, yet the duration and the
         // seekability passed to the listener still come from the original map.
         loader.seekMap = loader.metadataHeaders == null ? seekMap : new UnseekableSeekMap(-9223372036854775807L);
         loader.durationUs = seekMap.getDurationUs();
         // Live only when the length is unknown and the duration equals this same marker value.
         // The data type follows from that.
         boolean live = !loader.lengthKnown && seekMap.getDurationUs() == -9223372036854775807L;
         loader.isLive = live;
         loader.dataType = live ? 7 : 1;
         // A prepared loader only reports refreshed source info. Otherwise preparation may now
         // complete.
         if (loader.prepared) {
            SourceInfoListener listener = loader.listener;
            long durationUs = loader.durationUs;
            listener.onSourceInfoRefreshed(seekMap.isSeekable(), durationUs, loader.isLive);
         } else {
            loader.maybeFinishPrepare();
         }
         break;
      }
      case 25:
         Qf.g((Qf) payload, (String) argument);
         break;
      case 26:
         Rd.c((Rd) payload, (IronSourceError) argument);
         break;
      case 27:
         Rd.b((RewardedAd) payload, (Rd) argument);
         break;
      case 28: {
         Context context = (Application) payload;
         SharedPreferences preferences = (SharedPreferences) argument;
         ArrayList pendingTasks = RemoteConfig.pendingTasks;
         int attempt = 0;
         String config = null;
         try {
            // Up to five download attempts, ten seconds apart
            for (; attempt < 5 && config == null; attempt++) {
               String url = context.getString(R.string.app_config);
               config = null;
               try {
                  // the download can throw an IOException it does not declare
                  if (false) {
                     throw (IOException) null;
                  }
                  config = AndroidUtils.downloadString(url);
               } catch (IOException e) {
                  // a failed attempt is retried
               }

               // The sleep also follows the fifth failed attempt, so a full failure blocks this
               // thread for about 50 seconds plus download time. An interrupt ends the loop
               // through the outer catch.
               if (config == null) {
                  Thread.sleep(10000L);
               }
            }

            // An empty download is treated like none: logged, not stored, and pending tasks stay
            // queued.
            if (TextUtils.isEmpty(config)) {
               Analytics.getInstance().log("Unable to download remote config @ '" + context.getString(R.string.app_config) + "'");
            } else {
               // Invalid JSON throws here, before loaded is set, and the pending tasks are then
               // not run.
               RemoteConfig.config = new JSONObject(config);
               RemoteConfig.loaded = Boolean.TRUE;

               // A failure to persist the config is reported but does not stop the pending tasks.
               try {
                  preferences.edit().putString("appConfig", config).apply();
               } catch (Throwable e) {
                  AndroidUtils.reportError(e);
                  e.printStackTrace();
               }

               if (pendingTasks != null) {
                  // The size is read once, so tasks added during the loop are not run but are
                  // still cleared. A throwing task skips the rest and the clear.
                  int size = pendingTasks.size();
                  int index = 0;
                  while (index < size) {
                     Object task = pendingTasks.get(index);
                     index++;
                     ((Runnable) task).run();
                  }

                  pendingTasks.clear();
               }
            }
         } catch (Throwable e) {
            AndroidUtils.reportError(e);
            e.printStackTrace();
         }
         break;
      }
      default: {
         TransportTask task = (TransportTask) payload;
         CountDownLatch latch = (CountDownLatch) argument;
         try {
            AdInstance instance = task.instance;
            UploadPriority priority = UploadPriority.HIGHEST;
            UploadContext context = ((UploadContext) instance.context).withPriority(priority);
            UploadRuntime.getInstance().uploader.logAndUpdate(context, 1);
         } catch (Exception e) {
            // failures are ignored; the latch is released either way
         }

         latch.countDown();
      }
      }

   }
}
