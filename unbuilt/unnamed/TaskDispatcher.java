// Outside the build: cases and members of src/main/java/unnamed/TaskDispatcher.java that nothing in the app uses (third-party code), moved unchanged.
      case 0:
         /**
          * Each case casts payload and argument to the pair of types it expects and passes them to
          * one call. A pair meant for a different case fails here with a ClassCastException before
          * any work runs.
          */
         InlineStoreActivity.b((Map) payload, (D5) argument);
         break;
      case 1:
         /**
          * Both values are forwarded unchanged, and this case does no work of its own.
          */
         IronSourceThreadManager.b((Runnable) payload, (CountDownLatch) argument);
         break;
      case 2: {
         String name = (String) payload;
         TaskRunnable task = (TaskRunnable) argument;
         // The trace section is ended on both paths. If ending it fails after the task failed,
         // that failure is attached as suppressed and the task's exception still propagates.
         ScopedTrace.begin("JavaUploadDataSinkBase#executeOnExecutor " + name + " running callback");

         try {
            // A section is opened before the run, so each path below must end exactly one section
            // to keep begin and end balanced.
            task.run();
         } catch (Throwable e) {
            try {
               Trace.endSection();
            } catch (Throwable suppressed) {
               e.addSuppressed(suppressed);
            }

            // Rethrowing skips the break and the second endSection. A failed task therefore ends
            // its section once, and its exception reaches the dispatcher's caller.
            throw e;
         }

         // This line is reached only when run returned normally.
         Trace.endSection();
         break;
      }
      case 3: {
         UrlRequestImpl request = (UrlRequestImpl) payload;
         ResponseInfo responseInfo = (ResponseInfo) argument;
         CallbackExecutor callback = request.callback;
         // The URL is read when this task runs, not when it was scheduled.
         String currentUrl = request.currentUrl;
         // getClass works as a null check. A request without a callback throws a
         // NullPointerException here, before any runnable is built.
         callback.getClass();
         // The redirect work is not done on this thread. It is wrapped as CallbackRunnable kind 9
         // with the response info and the URL, then queued on the callback's executor under the
         // label onRedirectReceived.
         callback.execute(new CallbackRunnable(callback, responseInfo, currentUrl, 9), "onRedirectReceived");
         break;
      }
      case 4: {
         UrlRequestImpl request = (UrlRequestImpl) payload;
         ReadBuffer buffer = (ReadBuffer) argument;
         // The buffer is not read here. The read is resubmitted through the request's own execute
         // as TaskRunnable kind 2 under the label read.
         request.execute(new TaskRunnable(request, buffer, 2), "read");
         break;
      }
      case 5: {
         // The payload must be a JobInfoSchedulerService, although only its JobService method is
         // used.
         JobService service = (JobInfoSchedulerService) payload;
         JobParameters parameters = (JobParameters) argument;
         int schedulerState = JobInfoSchedulerService.a;
         // Passing false tells the platform not to reschedule the job.
         service.jobFinished(parameters, false);
         break;
      }
      case 6:
         /**
          * Cases 6 to 8 send three different payload types to L5 with the same Context. The cast
          * type, Map or Integer, picks which overload of a is called.
          */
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
      case 12:
         MaxFullscreenAdImpl.o((MaxFullscreenAdImpl) payload, (Long) argument);
         break;
      case 13:
         /**
          * Cases 13 and 14 call different static methods of the same nested type, and only the
          * argument type tells them apart.
          */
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
         // Example: if lengthKnown is false and the map's duration equals the marker, live is true
         // and dataType is 7. If lengthKnown is true, live is false and dataType is 1 whatever the
         // duration.
         loader.durationUs = seekMap.getDurationUs();
         // Live only when the length is unknown and the duration equals this same marker value.
         // The data type follows from that.
         boolean live = !loader.lengthKnown && seekMap.getDurationUs() == -9223372036854775807L;
         loader.isLive = live;
         loader.dataType = live ? 7 : 1;
         // A prepared loader only reports refreshed source info. Otherwise preparation may now
         // complete.
         if (loader.prepared) {
            // isLive was set above, so the listener receives the updated value in the same call.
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
      default: {
         // Every case number not listed above, such as 10, 11 or 19, lands here and must carry a
         // TransportTask and a CountDownLatch.
         TransportTask task = (TransportTask) payload;
         CountDownLatch latch = (CountDownLatch) argument;
         try {
            AdInstance instance = task.instance;
            UploadPriority priority = UploadPriority.HIGHEST;
            UploadContext context = ((UploadContext) instance.context).withPriority(priority);
            // The context handed to logAndUpdate is the one withPriority returns for HIGHEST, not
            // instance.context itself.
            UploadRuntime.getInstance().uploader.logAndUpdate(context, 1);
         } catch (Exception e) {
            // failures are ignored; the latch is released either way
         }

         // Counting down after the try lets a thread waiting on the latch continue once logging
         // was attempted, whether it succeeded or threw an Exception.
         latch.countDown();
      }
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Trace;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;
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

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import kotlin.Unit;
