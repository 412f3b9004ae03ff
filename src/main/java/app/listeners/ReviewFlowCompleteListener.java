package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.beltalio.imagegenerator.activity.ImageResultActivity;

/**
 * Handles the result of requesting review info. On success it launches the in-app review dialog.
 */
public final class ReviewFlowCompleteListener implements OnCompleteListener {
    public final ImageResultActivity imageResultActivity;

    @Override
    public final void onComplete(Task task) {
        Bitmap bitmap = ImageResultActivity.resultBitmap;
        ImageResultActivity imageResultActivity = this.imageResultActivity;
        imageResultActivity.getClass();
        // On failure the exception is cast to m8.a_2. Any other type throws ClassCastException.
        if (task.isSuccessful()) {
            m8.b_2 reviewInfo = (m8.b_2) task.getResult();
            m8.f_2 reviewManager = imageResultActivity.reviewManager;
            reviewManager.getClass();
            Task continueWithTask;
            // When reviewInfo.e() is true, no dialog is started and an already-finished task is
            // used instead.
            if (reviewInfo.e()) {
                continueWithTask = Tasks.forResult(null);
            } else {
                // Launch the Play review dialog and complete the task when it reports back
                Intent intent = new Intent(imageResultActivity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.c());
                // Passes the current system UI visibility flags to the dialog activity.
                intent.putExtra("window_flags", imageResultActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                // The receiver completes this task when the dialog reports back. Until then the
                // chained listener does not run.
                intent.putExtra("result_receiver", new m8.e_2(reviewManager.b, taskCompletionSource));
                imageResultActivity.startActivity(intent);
                continueWithTask = taskCompletionSource.getTask();
            }
            continueWithTask.addOnCompleteListener(new android.support.v4.media.session.a_2());
            return;
        }
        ((m8.a_2) task.getException()).a();
    }

    public ReviewFlowCompleteListener(ImageResultActivity imageResultActivity) {
        this.imageResultActivity = imageResultActivity;
    }
}
