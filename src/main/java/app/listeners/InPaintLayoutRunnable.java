/*
 * Sizes the in-paint screen's photo editor and mask editor to the current bitmap's aspect ratio
 * inside the photo wrapper. If the image scaled to full screen width fits the wrapper's height,
 * both views span the width and wrap the height. Otherwise they fill the height with a
 * proportional width. Both views get the same centered params, so the mask lies exactly over the
 * photo. The mask view is then added to the wrapper, and the loading indicator is dismissed
 * whatever happens.
 */
package app.listeners;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltalio.imagegenerator.activity.InPaintActivity;

public final class InPaintLayoutRunnable implements Runnable {
    public final InPaintActivity activity;

    public InPaintLayoutRunnable(InPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any exception, for example from a null bitmap, skips the rest of the layout work;
        // execution still reaches showLoading.
        try {
            Display d = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            d.getSize(size);
            int screenW = size.x;
            int viewH = activity.photoViewWrapper.getHeight();
            int imageW = activity.photoEditor.getCurrentBitmap().getWidth();
            float imageH = activity.photoEditor.getCurrentBitmap().getHeight();
            // imageH is a float, so the division is floating point. A 1000x2000 image on a 1080 px
            // wide screen gives 2160.
            int scaledHeightPx = (int) (screenW * imageH / (imageW));
            if (scaledHeightPx <= viewH) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                activity.photoEditor.setLayoutParams(params);
                activity.photoEditor.setVisibility(View.VISIBLE);
                activity.maskEditor.setLayoutParams(params);
            } else {
                // Height-bound case: with viewH 1600 and a 1000x2000 image, the width is 1600 *
                // 1000 / 2000 = 800.
                int width = (int) (viewH * (float) imageW / imageH);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                activity.photoEditor.setLayoutParams(params);
                activity.photoEditor.setVisibility(View.VISIBLE);
                activity.maskEditor.setLayoutParams(params);
            }
            // The mask view is added only after its params are set, so it is laid out with the
            // same size as the photo.
            activity.photoViewWrapper.addView(activity.maskEditor);
        } catch (Exception e) {
        }
        // This call sits outside the try, so the loading indicator is cleared even when sizing
        // fails.
        activity.showLoading(false);
    }
}
