/*
 * Scrolls the activity's scroll view to its right end. The scroll is posted through the given
 * Handler, so it runs after whatever is already queued on that Handler's thread.
 */
package photopicker;

import android.os.Handler;

import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

public final class ScrollToEndRunnable implements Runnable {
    public final PickImageActivity activity;
    public final Handler handler;

    public ScrollToEndRunnable(PickImageActivity pickImageActivity, Handler handler2) {
        this.activity = pickImageActivity;
        this.handler = handler2;
    }

    @Override
    public final void run() {
        // 66 is View.FOCUS_RIGHT: scroll to the end of the strip
        this.handler.post(() -> this.activity.scrollView.fullScroll(66));
    }
}
