/*
 * Opens the processing screen in enhance mode on a 40 x 30 blue bitmap handed over through the
 * static sharedBitmap, with the enhance URL pointed at the local backend. It then checks two
 * paths. Leaving mid-job through back and cancel still reaches the result screen. A failed
 * request's error dialog retries and shows the generating layout again. NATIVE graphics mode gives
 * real pixel buffers, so bitmap widths and colours can be checked.
 */
package com.beltalio.imagegenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import aibackend.StandInServer;
import app.remote.AppConfig;

/** The processing screen, enhancing a result against the AI backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiProcessingActivityTest extends BackendScreenTest {
    /** The screen as a result's Enhance opens it, with the enhance endpoint at the given path. */
    private static AiProcessingActivity enhance(String path) {
        // The app's own start-up remote-config load ends first; then enhance goes to the stand-in.
        shadowOf(Looper.getMainLooper()).idle();
        // The path picks the outcome: "/v1/enhance" answers with a picture, while "/v1/missing"
        // makes the request fail so the error dialog appears.
        AppConfig.enhanceApiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        AppConfig.sdApiKey = StandInServer.DEFAULT_KEY;
        // sharedBitmap is a static field, so it must be set before the activity is built for the
        // screen to see this picture.
        AiProcessingActivity.sharedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        AiProcessingActivity.sharedBitmap.eraseColor(Color.BLUE);
        return Robolectric.buildActivity(AiProcessingActivity.class,
                new Intent().putExtra("enhance_result", true).putExtra("module", "ENHANCE_PHOTOS")).setup().get();
    }

    @Test
    public void backThenCancelDuringGenerationStillOpensTheResult() throws Exception {
        AiProcessingActivity activity = enhance("/v1/enhance");
        activity.findViewById(R.id.generateButton).performClick();
        // Back during the job opens exitDialog; tapping its cancel view dismisses it without
        // stopping the request.
        activity.onBackPressed();
        activity.exitDialog.findViewById(R.id.textViewCancel).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ImageResultActivity.class.getName(), next[0].getComponent().getClassName());
        // The input was 40 pixels wide and the result handed on is 80 wide, so the result screen
        // got the enhanced picture and not the original.
        assertEquals(80, ImageResultActivity.resultBitmap.getWidth());
    }

    @Test
    public void retryClosesTheErrorDialogAndGeneratesAgain() throws Exception {
        AiProcessingActivity activity = enhance("/v1/missing");
        activity.findViewById(R.id.generateButton).performClick();
        await(() -> activity.errorDialog.isShowing());
        // In the error dialog the textViewExit view is the retry action: the dialog closes and
        // generation starts again at once.
        activity.errorDialog.findViewById(R.id.textViewExit).performClick();
        assertFalse(activity.errorDialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.generatingLayoout).getVisibility());
    }
}
