/*
 * An OnCompleteListener whose onComplete is empty, so a finished task, whether it succeeded or
 * failed, leads to no further step.
 */
package android.support.v4.media.session;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * End of the in-app review flow. Play does not tell whether the user reviewed, so nothing follows.
 */
public final class ReviewFlowEndListener implements OnCompleteListener {
    @Override
    public final void onComplete(Task task) {
    }
}
