/*
 * Template 1's flow tests, plus the screen-driving helpers the other flow tests import. next idles
 * the main looper in 100 ms slices and checks the current activity's shadow for a started intent.
 * When it finds one, it asserts the target class and builds that activity from the intent, so each
 * test reads as a chain of screens. Remote values come from a properties file named by
 * FirebaseRemoteConfig.VALUES_PROPERTY, which one test sets and the @After hook clears.
 */
package com.elrino.firstopen.vsltemplate1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ads.control.ads.AppState;
import com.elrino.firstopen.R;
import com.elrino.firstopen.example.ExampleApplication;
import com.elrino.firstopen.example.ExampleMainActivity;
import com.elrino.firstopen.example.ExampleSplashActivity;
import com.elrino.firstopen.vsltemplate1.language.VslFOLanguage1Activity;
import com.elrino.firstopen.vsltemplate1.language.VslFOLanguage2Activity;
import com.elrino.firstopen.vsltemplate1.onboarding.VslFOOnboardingActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Template 1 of the first-open library run from the example host (no ad fills).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class Template1FlowTest {
    @After
    public void noFetchedValues() {
        System.clearProperty(FirebaseRemoteConfig.VALUES_PROPERTY);
    }

    @Test
    public void hostSplashLeadsThroughLanguageAndOnboardingToHostNextScreen() throws Exception {
        // setup takes the activity through create, start and resume, so the splash has begun its
        // work before next starts idling.
        Activity splash = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        VslFOLanguage1Activity language1 = next(splash, VslFOLanguage1Activity.class);
        pickLanguage(language1, 1);
        VslFOLanguage2Activity language2 = next(language1, VslFOLanguage2Activity.class);
        // Row 1 of the host's language list has code "fr", so the second screen's state must hold
        // it.
        assertEquals("fr", language2.getLanguageState().getValue().getLanguageSelected().getLanguageCode());
        language2.findViewById(R.id.buttonLanguageNext).performClick();
        VslFOOnboardingActivity onboarding = next(language2, VslFOOnboardingActivity.class);
        // ExampleSplashActivity.config has four onboarding entries, so the fourth Next leaves
        // onboarding.
        for (int page = 0; page < 4; page++) {
            nextPage(onboarding);
        }
        ExampleMainActivity main = next(onboarding, ExampleMainActivity.class);
        assertEquals("fr", main.getIntent().getStringExtra(VslFirstOpenSDK.INSTANCE.getARG_KEY_SELECTED_LANGUAGE_CODE()));
        // Reads the shared AppState flag once the host's main screen has been started.
        assertTrue(AppState.getInstance().isMainStarted());
    }

    /**
     * The language picked is kept: when remote config says the language criteria are passed, the
     * next open goes from the splash straight to onboarding, which hands the saved language on.
     */
    @Test
    public void languagePickedIsSavedAndReadBackOnTheNextOpen() throws Exception {
        // Only pass_lfo_criteria is set, so every other remote key stays unset.
        File values = File.createTempFile("remote", ".properties");
        Files.writeString(values.toPath(), "pass_lfo_criteria=true\n");
        System.setProperty(FirebaseRemoteConfig.VALUES_PROPERTY, values.getPath());

        Activity splash = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        VslFOLanguage1Activity language1 = next(splash, VslFOLanguage1Activity.class);
        // Row 3 has code "de", so the reopened flow must hand on "de" and not any default.
        pickLanguage(language1, 3);
        VslFOLanguage2Activity language2 = next(language1, VslFOLanguage2Activity.class);
        language2.findViewById(R.id.buttonLanguageNext).performClick();
        // The first run stops once onboarding starts, so the "de" checked later can only come from
        // what was stored up to here.
        next(language2, VslFOOnboardingActivity.class);

        // A second splash in the same Robolectric process stands for the next open of the app.
        Activity reopened = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        VslFOOnboardingActivity onboarding = next(reopened, VslFOOnboardingActivity.class);
        for (int page = 0; page < 4; page++) {
            nextPage(onboarding);
        }
        ExampleMainActivity main = next(onboarding, ExampleMainActivity.class);
        assertEquals("de", main.getIntent().getStringExtra(VslFirstOpenSDK.INSTANCE.getARG_KEY_SELECTED_LANGUAGE_CODE()));
    }

    /** Pages whose native ad doesn't fill hide its slot; the full-screen ad page shows its own view and Next. */
    @Test
    public void onboardingGoesOnWhenItsNativeAdsDoNotFill() throws Exception {
        // No splash runs in this test, so the template config is handed to the SDK here, before
        // onboarding is built.
        VslFirstOpenSDK.INSTANCE.setConfigTemplate(ExampleSplashActivity.config(RuntimeEnvironment.getApplication()));
        VslFOOnboardingActivity onboarding = Robolectric.buildActivity(VslFOOnboardingActivity.class).setup().get();
        // Three seconds of looper time for the first page's ad request to end without a fill.
        idle(3000);
        // A content page's unfilled native slot is INVISIBLE and keeps its space, while the
        // full-screen page below uses GONE.
        assertEquals(View.INVISIBLE, page(onboarding).findViewById(R.id.nativeAdView).getVisibility());
        nextPage(onboarding);
        nextPage(onboarding);
        ViewPager pager = onboarding.findViewById(R.id.viewPagerOnboarding);
        // Two Next clicks move from index 0 to 2, the full-screen ad page in the config's list.
        assertEquals(2, pager.getCurrentItem());
        View fullScreen = page(onboarding);
        assertEquals(View.GONE, fullScreen.findViewById(R.id.nativeAdView).getVisibility());
        assertEquals(View.VISIBLE, fullScreen.findViewById(R.id.fullScreenDefaultView).getVisibility());
        nextPage(onboarding);
        assertEquals(3, pager.getCurrentItem());
        nextPage(onboarding);
        // The fourth page's Next finishes onboarding instead of moving the pager.
        assertTrue(onboarding.isFinishing());
        assertTrue(AppState.getInstance().isMainStarted());
    }

    public static void pickLanguage(Activity language, int row) {
        RecyclerView list = language.findViewById(R.id.recyclerViewLanguageList);
        // getChildAt counts only the rows currently laid out, so row must be visible. Row 1 has
        // code "fr" and row 3 has code "de" in the example host's list.
        list.getChildAt(row).performClick();
    }

    private static View page(VslFOOnboardingActivity onboarding) {
        ViewPager pager = onboarding.findViewById(R.id.viewPagerOnboarding);
        // Relies on the fragment manager's list being in pager order, so the current item index
        // picks the fragment of the page in view.
        return ((FragmentActivity) onboarding).getSupportFragmentManager().getFragments().get(pager.getCurrentItem()).requireView();
    }

    private static void nextPage(VslFOOnboardingActivity onboarding) throws InterruptedException {
        page(onboarding).findViewById(R.id.btnNextOnboarding).performClick();
        // One second of looper time lets the page change settle before the next lookup.
        idle(1000);
    }

    /** Runs the main looper until `from` starts an activity (at most 30 s of app time), which must be `expected`. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // 300 slices of 100 ms give the 30 s bound. getNextStartedActivity also removes the intent
        // it returns, so each started screen is seen once.
        for (int i = 0; i < 300; i++) {
            idle(100);
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                // A screen that starts some other class fails here instead of timing out.
                assertEquals(expected.getName(), started.getComponent().getClassName());
                // Building from the started intent keeps its extras, which is how the selected
                // language reaches ExampleMainActivity.
                return Robolectric.buildActivity(expected, started).setup().get();
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
    }

    public static void idle(long millis) throws InterruptedException {
        // Rounds up to whole 100 ms slices: idle(1000) runs 10 slices and idle(150) runs 2.
        // idle(0) runs none.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
