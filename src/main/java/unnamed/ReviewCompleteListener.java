/*
 * Second step of the in-app review. Given the ReviewManager and the activity, it turns a finished
 * review-info request into launchReviewFlow, or reports the request's exception.
 */
package unnamed;

import com.app.webview.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Launches the in-app review flow once the review request succeeds; a failed request is reported.
 */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;
    public final ReviewManager manager;

    // kind: the task kind the caller names; this class has one.
    public ReviewCompleteListener(int kind, MainActivity activity, ReviewManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity, task.getResult());
        } else if (task.getException() != null) {
            AndroidUtils.reportError(task.getException());
        }
    }
}
