/*
 * Drives the text-to-image screen with Robolectric against the local backend that
 * BackendScreenTest starts. It checks that Generate never starts a job in two cases: when the
 * prompt holds a default banned word, and when no styles have loaded. Each test first drains the
 * main looper so the app's start-up config load finishes before any AppConfig field is changed,
 * because that load would otherwise overwrite the change.
 */
package com.beltalio.imagegenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.remote.AppConfig;
import app.remote.LocalizedStrings;

/** The text-to-image screen, against the AI backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AiGenerateActivityTest extends BackendScreenTest {
    @Test
    public void promptWithADefaultBannedWordIsRefused() throws Exception {
        // The app's own start-up remote-config load ends first; its values give no banned words.
        shadowOf(Looper.getMainLooper()).idle();
        AiGenerateActivity activity = Robolectric.buildActivity(AiGenerateActivity.class).setup().get();
        // The styles must be loaded before Generate is pressed, so that the refusal comes from the
        // word check and not from an empty style list.
        await(() -> !activity.styleAdapter.styles.isEmpty());
        activity.promptInput.setText("A naked man on a beach");
        activity.findViewById(R.id.btnGenerate).performClick();
        assertEquals(LocalizedStrings.translate("nsfw_content"), ShadowToast.getTextOfLatestToast());
        // After a refusal the generating flag stays false and the progress layout stays hidden, so
        // no request was started.
        assertFalse(activity.generating);
        assertEquals(View.GONE, activity.generatingLayout.getVisibility());
    }

    @Test
    public void generateWithNoStylesDoesNothing() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The styles request answers 404 under this base, so the style list stays empty.
        AppConfig.sdApiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing/";
        AiGenerateActivity activity = Robolectric.buildActivity(AiGenerateActivity.class).setup().get();
        activity.promptInput.setText("A lake at dawn");
        activity.findViewById(R.id.btnGenerate).performClick();
        assertFalse(activity.generating);
        assertEquals(View.GONE, activity.generatingLayout.getVisibility());
    }
}
