/*
 * Runnable that, when run, reads the AI processing activity's static shared bitmap into a local
 * and then asks the activity given at construction to open its result screen.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.beltalio.imagegenerator.activity.AiProcessingActivity;

public final class AiProcessingDelayedStarter implements Runnable {
    public final AiProcessingActivity activity;

    @Override
    public final void run() {
        Bitmap bitmap = AiProcessingActivity.sharedBitmap;
        this.activity.openResultScreen();
    }

    public AiProcessingDelayedStarter(AiProcessingActivity aiProcessingActivity) {
        this.activity = aiProcessingActivity;
    }
}
