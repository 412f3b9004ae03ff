/*
 * Sizes the before/after comparison once the after image has been laid out, then unregisters
 * itself.
 */
package app.listeners;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

public final class ImageResultLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ImageResultActivity activity;

    @Override
    public void onGlobalLayout() {
        // pageCount is set to the width of the after image, which fills the comparison card, in pixels.
        this.activity.pageCount = this.activity.afterImage.getWidth();
        int height = this.activity.afterImage.getHeight();
        // Chained assignment: the before image's layout width and the local width both take
        // pageCount.
        int width = this.activity.beforeImage.getLayoutParams().width = this.activity.pageCount;
        this.activity.beforeAfterSeekBar.setMax(width);
        this.activity.beforeAfterSeekBar.getLayoutParams().width = this.activity.pageCount;
        this.activity.beforeAfterSeekBar.getLayoutParams().height = height;
        // The slider and the before frame both start at a third of the width: 900 px gives max
        // 900, progress 300 and a 300 px before frame.
        this.activity.beforeAfterSeekBar.setProgress(this.activity.pageCount / 3);
        ViewGroup.LayoutParams layoutParams = this.activity.beforeFrame.getLayoutParams();
        layoutParams.width = this.activity.pageCount / 3;
        this.activity.beforeFrame.setLayoutParams(layoutParams);
        this.activity.compareSliderView.getLayoutParams().width = this.activity.pageCount;
        // Removing itself makes this run once; the size changes above request another layout pass,
        // which would otherwise call it again.
        this.activity.afterImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public ImageResultLayoutListener(ImageResultActivity imageResultActivity) {
        this.activity = imageResultActivity;
    }
}
