/*
 * Walks the launcher's first-run and returning-user paths under Robolectric, against a local
 * server that StandInBackend starts once for the class with free_generation_limit=3 added to
 * remote config. runSplash advances the main looper clock past the splash timer and the init wait,
 * then reads the intent the splash started; each test builds the next screen from that intent
 * itself. Tests seed or read the first-run flag, last launch date, stored limit and language code
 * in SharedPreferences directly. stop also resets the JVM default locale to English for later
 * classes.
 */
package com.beltalio.imagegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.beltalio.imagegenerator.activity.HomeActivity;
import com.beltalio.imagegenerator.activity.LanguagesActivity;
import com.beltalio.imagegenerator.activity.OnBoardingActivity;
import com.beltalio.imagegenerator.activity.SplashActivity;
import com.beltalio.imagegenerator.activity.SubscriptionActivity;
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

import app.remote.AppConfig;
import app.remote.CreditManager;

/** The first run from the launcher, and the start-up rules it rests on, against the AI backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * Shared by all tests in the class; it is started in backend and stopped in stop.
     */
    private static HttpServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // The added line sets the remote free limit of 3 that the returning-user test expects
        // credits to be reset to.
        server = StandInBackend.start("free_generation_limit=3\n");
    }

    @AfterClass
    public static void stop() {
        StandInBackend.stop(server);
        Locale.setDefault(Locale.ENGLISH);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the splash to its end (consent, start-up, the 2 s timer, the wait) and returns what it started. */
    private static Intent runSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first two seconds cover the splash timer, and the second idleFor covers
        // initWaitTimeSec plus one second of slack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppConfig.initWaitTimeSec + 1));
        // Returns null if the splash started nothing in that time, and the caller's getComponent
        // call then throws.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Sleeps in real time for up to 500 × 20 ms so background work can post its results, then
     * idles the main looper so those results run.
     */
    private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static LanguagesActivity languages(Intent intent) throws InterruptedException {
        // The app's own start-up remote-config load has finished by the time a screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        LanguagesActivity activity = Robolectric.buildActivity(LanguagesActivity.class, intent).setup().get();
        // languageAdapter is set once the list has loaded, so waiting on it means the rows are
        // ready; assertNotNull turns a timeout into a clear failure.
        awaitMain(() -> activity.languageAdapter != null);
        assertNotNull(activity.languageAdapter);
        return activity;
    }

    /**
     * Sets the adapter's selected index directly instead of clicking a row. An absent code leaves
     * the selection as it was, and with duplicate codes the last match wins.
     */
    private static void pick(LanguagesActivity activity, String code) {
        for (int i = 0; i < activity.languages.size(); i++) {
            if (activity.languages.get(i).getLanguageCode().equals(code)) {
                activity.languageAdapter.selectedIndex = i;
            }
        }
    }

    @Test
    public void firstRunGoesThroughLanguageAndOnboardingToHome() throws Exception {
        Intent next = runSplash();
        assertEquals(LanguagesActivity.class.getName(), next.getComponent().getClassName());

        LanguagesActivity languages = languages(next);
        // On the first-run path the Save button must be visible.
        assertEquals(View.VISIBLE, languages.binding.btnSave.getVisibility());
        pick(languages, "fr");
        languages.binding.btnSave.performClick();
        // The chosen code has to be stored under language_code by the time Save returns.
        assertEquals("fr", app().getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).getString("language_code", ""));
        next = shadowOf(languages).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());

        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        View continueButton = onboarding.findViewById(R.id.btnContinue);
        // Clicks continue at most 7 times until onboarding starts something; peek leaves the
        // intent queued so getNextStartedActivity below still reads it.
        for (int page = 0; page < 7 && shadowOf(onboarding).peekNextStartedActivity() == null; page++) {
            continueButton.performClick();
        }
        next = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(home.getWindow().getDecorView().isShown());
    }

    @Test
    public void returningUserSkipsTheLanguageScreenAndCreditsResetOnANewDay() {
        // With isFirstTime false the splash skips the language screen.
        app().getSharedPreferences("sharedPrefs", 0).edit().putBoolean("isFirstTime", false).commit();
        // A past launch date and a stored limit of 0 make this launch a new day, so credits must
        // come back to the remote limit of 3 and the stored date must become today.
        app().getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit()
                .putString("LAST_LAUNCH_DATE", "01/01/2020").putInt("free_generation_limit", 0)
                .putString("language_code", "fr").commit();
        Intent next = runSplash();
        // Online, and the paywall at start is on by default.
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, CreditManager.getCredits(app()));
        assertEquals(AppConfig.getTodayDate(), app().getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).getString("LAST_LAUNCH_DATE", ""));
        // The language saved earlier is applied at this start.
        assertEquals("fr", AppConfig.currentLanguage);
        // The saved language must reach the app's resource configuration as well as AppConfig.
        assertEquals("fr", app().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void savingFromSettingsRestartsHomeOnlyForAChangedLanguage() throws Exception {
        // isSplash false opens the screen as it is reached from Settings.
        Intent fromSettings = new Intent(app(), LanguagesActivity.class).putExtra("isSplash", false);
        LanguagesActivity unchanged = languages(fromSettings);
        // Picking the language already in use makes Save only finish the screen, without starting
        // another.
        pick(unchanged, AppConfig.currentLanguage);
        unchanged.binding.btnSave.performClick();
        assertTrue(unchanged.isFinishing());
        assertNull(shadowOf(unchanged).getNextStartedActivity());

        LanguagesActivity changed = languages(fromSettings);
        // A different code must start HomeActivity and switch currentLanguage to "es".
        pick(changed, "es");
        changed.binding.btnSave.performClick();
        Intent next = shadowOf(changed).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("es", AppConfig.currentLanguage);
    }
}
