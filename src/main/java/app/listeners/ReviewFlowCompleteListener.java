/*
 * Receives the result of a Play in-app review info request and, if it succeeded, launches the
 * review flow over the result activity fixed at construction, attaching a listener for the flow's
 * end. A failed request only reads the error code.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.beltalio.imagegenerator.activity.ImageResultActivity;

public final class ReviewFlowCompleteListener implements OnCompleteListener {
    public final ImageResultActivity imageResultActivity;

    @Override
    public final void onComplete(Task task) {
        Bitmap bitmap = ImageResultActivity.resultBitmap;
        ImageResultActivity imageResultActivity = this.imageResultActivity;
        imageResultActivity.getClass();
        // On failure the exception is cast to ReviewException. Any other type throws
        // ClassCastException.
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, since on a failed task it would throw
            // instead of returning the ReviewInfo.
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            ReviewManager reviewManager = imageResultActivity.reviewManager;
            reviewManager.getClass();
            // Play shows its review dialog over the activity and completes the task when it is done.
            Task continueWithTask = reviewManager.launchReviewFlow(imageResultActivity, reviewInfo);
            continueWithTask.addOnCompleteListener(new android.support.v4.media.session.ReviewFlowEndListener());
            return;
        }
        ((ReviewException) task.getException()).getErrorCode();
    }

    public ReviewFlowCompleteListener(ImageResultActivity imageResultActivity) {
        this.imageResultActivity = imageResultActivity;
    }
}
