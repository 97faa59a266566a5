/*
 * Runs one of four deferred actions chosen by taskType. Case 10 passes a JSON array to
 * Shortcuts.Set, and case 11 replays queued intents into the main activity. Case 19 opens an
 * authorization dialog with an activity and listener taken from a DataHolder. Case 28 downloads
 * the remote config, publishes it in RemoteConfig, saves it to preferences and then runs the
 * queued RemoteConfig listeners.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.app.webview.Application;
import com.app.webview.Helpers.Shortcuts;
import com.app.webview.MainActivity;
import com.app.webview.Providers.Auth.AuthListener;
import com.app.webview.Providers.Auth.OAuthSign;
import com.app.webview.Providers.RemoteConfig;
import com.biwenger.app.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import net.openid.appauth.AuthorizationRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * taskType selects the action and how payload and argument are cast. A mismatched pair throws
 * ClassCastException, and any value not listed does nothing.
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
      switch (taskType) {
      case 10: {
         MainActivity activity = (MainActivity) payload;
         JSONArray actions = (JSONArray) argument;
         Shortcuts.Set(activity, actions);
         break;
      }
      case 11: {
         MainActivity activity = (MainActivity) payload;
         List<Intent> intents = (List<Intent>) argument;
         Log.d("WebviewAPP", "Lanzados " + intents.size() + " intents pendientes");
         for (Intent intent : intents) {
            // Intents are delivered in list order, on whatever thread runs this task.
            activity.onNewIntent(intent);
         }

         return;
      }
      case 19: {
         DataHolder holder = (DataHolder) payload;
         AuthorizationRequest request = (AuthorizationRequest) argument;
         // holder.secondary must be a FragmentActivity and holder.primary an AuthListener, or the
         // casts throw ClassCastException.
         FragmentActivity activity = (FragmentActivity) holder.secondary;
         // OAuthSign's form_post dialog, answering the holder's listener.
         new OAuthSign(activity, (AuthListener) holder.primary).openAuthDialog(request);
         break;
      }
      case 28: {
         Context context = (Application) payload;
         SharedPreferences preferences = (SharedPreferences) argument;
         // The listener list is read before the download starts.
         List<Runnable> pendingTasks = RemoteConfig.listeners;
         int attempt = 0;
         String config = null;
         try {
            // Up to five download attempts, ten seconds apart
            for (; attempt < 5 && config == null; attempt++) {
               String url = context.getString(R.string.app_config);
               config = AndroidUtils.download(url);

               if (config == null) {
                  // An interrupt during the sleep throws InterruptedException, and the outer catch
                  // reports it, ending the task.
                  Thread.sleep(10000L);
               }
            }

            if (TextUtils.isEmpty(config)) {
               FirebaseCrashlytics.getInstance().log("Unable to download remote config @ '" + context.getString(R.string.app_config) + "'");
            } else {
               // Text that is not valid JSON throws here, before loaded is set or anything is
               // saved; the outer catch reports it.
               RemoteConfig.config = new JSONObject(config);
               RemoteConfig.loaded = Boolean.TRUE;

               try {
                  // Saving has its own catch, so a failed save still lets the pending tasks run.
                  preferences.edit().putString("appConfig", config).apply();
               } catch (Throwable e) {
                  AndroidUtils.reportError(e);
                  e.printStackTrace();
               }

               if (pendingTasks != null) {
                  // Size is read once before the loop. A task that throws jumps to the outer
                  // catch, so the list is not cleared.
                  int size = pendingTasks.size();
                  int index = 0;
                  while (index < size) {
                     Runnable task = pendingTasks.get(index);
                     index++;
                     task.run();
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
      }

   }
}
