/*
 * Blurs a background source off the main thread and installs the result as the collage puzzle
 * view's background, showing a loading indicator from before the work starts until the result is
 * set.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.beltalio.imagegenerator.activity.CollageMakerActivity;

import app.background.BackgroundList.BlurSource;
import app.imageblur.ImageBlurer;

public final class CollageBlurTask extends AsyncTask<Void, Void, Bitmap> {
    public final BlurSource blurSource;
    public final CollageMakerActivity activity;

    @Override
    public Bitmap doInBackground(Void[] voidArr) {
        // Throws ClassCastException if the source drawable is not a BitmapDrawable; 5.0f is passed
        // straight to the blurer.
        return ImageBlurer.blur(((BitmapDrawable) blurSource.drawable).getBitmap(), 5.0f);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        this.activity.showLoading(false);
        // Wrapping with the activity's resources gives the new drawable the screen density.
        this.activity.puzzleView.setBackground(new BitmapDrawable(this.activity.getResources(), bitmap));
    }

    @Override
    public final void onPreExecute() {
        this.activity.showLoading(true);
    }

    public CollageBlurTask(CollageMakerActivity collageMakerActivity, BlurSource blurSource2) {
        this.activity = collageMakerActivity;
        this.blurSource = blurSource2;
    }
}
