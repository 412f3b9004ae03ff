/*
 * Checks that a language chosen through Settings changes the texts of HomeActivity's exit dialog
 * and of SettingsActivity, both right after saving and after a simulated new start. The app's
 * start-up loads LocalizedStrings.translations from the address that remote config gives, so the
 * test waits on that static field becoming non-null. For the new start it clears the static
 * translations and language, reruns Application.onCreate and the splash, and expects the saved
 * choice and the reloaded translations to give French again.
 */
package com.beltalio.imagegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalio.imagegenerator.activity.HomeActivity;
import com.beltalio.imagegenerator.activity.LanguagesActivity;
import com.beltalio.imagegenerator.activity.SettingsActivity;
import com.beltalio.imagegenerator.activity.SplashActivity;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.remote.AppConfig;
import app.remote.LocalizedStrings;

/** A language chosen in Settings, with the translations that cdn_base_url points at (the AI backend stand-in). */
@RunWith(RobolectricTestRunner.class)
public class LanguageChangeTest {
    private static HttpServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // No remote-config lines beyond the server addresses are needed here.
        server = StandInBackend.start("");
    }

    @AfterClass
    public static void stop() {
        StandInBackend.stop(server);
        Locale.setDefault(Locale.ENGLISH);
    }

    /**
     * Polls up to 500 × 20 ms, idling the main looper each round; the callers check afterwards
     * whether the condition holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Casts to TextView, so a missing id or another view type makes the test throw.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Builds fresh activities, so their texts are set under the current language; this needs the
     * French translations to be loaded already.
     */
    private static void assertFrenchHomeAndSettings() {
        Dialog exit = Robolectric.buildActivity(HomeActivity.class).setup().get().exitDialog;
        assertEquals("Confirmer la sortie", text(exit, R.id.exit_app_text));
        assertEquals("Voulez-vous vraiment quitter l'application ?", text(exit, R.id.exit_app_text_desc));
        assertEquals("Oui", text(exit, R.id.textViewExit));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Paramètres", text(settings, R.id.titleToolbar));
        assertEquals("Langue", text(settings, R.id.tv_language));
    }

    @Test
    public void frenchChosenInSettingsShowsOnHomeAndSettingsAndAtTheNextStart() throws Exception {
        // The start-up remote-config load points the translation loader at the stand-in.
        await(() -> LocalizedStrings.translations != null);
        assertNotNull(LocalizedStrings.translations);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Before any choice the toolbar still reads English.
        assertEquals("Settings", text(settings, R.id.titleToolbar));

        settings.findViewById(R.id.layoutLanguage).performClick();
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        await(() -> languages.languageAdapter != null);
        RecyclerView list = languages.binding.recyclerView;
        // The RecyclerView gets no real screen here, so it is measured and laid out at 720×1280 by
        // hand; without this it has no child rows to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Finds the row by its shown name and clicks its container, as a user would, instead
            // of setting the adapter index.
            if (((TextView) item.findViewById(R.id.countryNameTextView)).getText().toString().equals("Français")) {
                item.findViewById(R.id.main_container).performClick();
            }
        }
        languages.binding.btnSave.performClick();
        Intent home = shadowOf(languages).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFrenchHomeAndSettings();
        // A text the French translations lack comes in English.
        assertEquals("Got it", LocalizedStrings.translate("got_it"));

        // The next start: a new process knows neither the translations nor the language until
        // the start-up loads the one and the splash reads the other from the saved choice.
        LocalizedStrings.translations = null;
        AppConfig.currentLanguage = "en";
        // Reruns the Application's onCreate in this process to trigger the start-up translation
        // load again.
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Two seconds cover the splash timer, during which the splash reads the saved language.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> LocalizedStrings.translations != null);
        assertFrenchHomeAndSettings();
    }
}
