/*
 * Runnable with the same behavior as the delayed starter: on run it reads the static shared bitmap
 * and asks the stored activity to open its result screen.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.beltalio.imagegenerator.activity.AiProcessingActivity;

public final class AiProcessingStarter implements Runnable {
    public final AiProcessingActivity activity;

    @Override
    public final void run() {
        Bitmap bitmap = AiProcessingActivity.sharedBitmap;
        this.activity.openResultScreen();
    }

    public AiProcessingStarter(AiProcessingActivity aiProcessingActivity) {
        this.activity = aiProcessingActivity;
    }
}
