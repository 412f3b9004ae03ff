/*
 * Runs template 4's first-open flow inside the example host under Robolectric, from the host's
 * splash through both language rows and onboarding to the host's main screen. Each step is checked
 * by the class that next() is told to expect, so the screen a run reaches shows how the library
 * chose it. The two tests differ only in ad fill and one remote value. Fill, remote values and
 * native preloads live in process-wide state, so reset() puts them back after every test, while
 * fragment() and nextPage() find and press the onboarding page the pager shows.
 */
package com.elrino.firstopen.vsltemplate4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.elrino.firstopen.vsltemplate1.Template1FlowTest.idle;
import static com.elrino.firstopen.vsltemplate1.Template1FlowTest.next;
import static com.elrino.firstopen.vsltemplate1.Template1FlowTest.pickLanguage;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ads.control.ads.AppState;
import com.elrino.firstopen.R;
import com.elrino.firstopen.example.ExampleApplication;
import com.elrino.firstopen.example.ExampleMainActivity;
import com.elrino.firstopen.example.ExampleTemplate4SplashActivity;
import com.elrino.firstopen.vsltemplate4.language.language1.VslTemplate4Language11Activity;
import com.elrino.firstopen.vsltemplate4.language.language1.VslTemplate4Language14Activity;
import com.elrino.firstopen.vsltemplate4.language.language2.VslTemplate4Language21Activity;
import com.elrino.firstopen.vsltemplate4.language.language2.VslTemplate4Language24Activity;
import com.elrino.firstopen.vsltemplate4.onboarding.VslTemplate4OnboardingActivity;
import com.elrino.firstopen.vsltemplate4.onboarding.ob3.VslTemplate4Onboarding3BaseFragment;
import com.ads.control.helper.adnative.preload.AdPreloadRegistry;
import com.google.android.gms.ads.StandInAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * Template 4 of the first-open library run from the example host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class Template4FlowTest {
    /**
     * No ad fills, so no native slot gets ready: the splash opens the last first-row language
     * screen, picking a language opens the last second-row one, and onboarding starts with the
     * fourth OB1 page and shows the full-screen page's own view instead of its ad.
     */
    @Test
    public void hostSplashLeadsThroughLanguagesAndOnboardingToHostNextScreen() throws Exception {
        // setup() takes the splash through create, start, resume and visible before next() looks
        // for the screen it launched.
        Activity splash = Robolectric.buildActivity(ExampleTemplate4SplashActivity.class).setup().get();
        // Asking next() for the 14 screen is the check on the no-fill choice; the second test asks
        // for the 11 screen instead.
        VslTemplate4Language14Activity language1 = next(splash, VslTemplate4Language14Activity.class);
        pickLanguage(language1, 1);
        VslTemplate4Language24Activity language2 = next(language1, VslTemplate4Language24Activity.class);
        // The code is read from the second-row screen's state before its next button is pressed,
        // and the last assertion compares it with the extra the host main screen receives, so a
        // language lost or changed on the way fails the test.
        String picked = language2.getLanguageState().getValue().getLanguageSelected().getLanguageCode();
        language2.findViewById(R.id.buttonLanguageNext).performClick();
        VslTemplate4OnboardingActivity onboarding = next(language2, VslTemplate4OnboardingActivity.class);
        // The fragment is compared by simple name, not by class, so renaming that fragment class
        // breaks this assertion only at run time.
        assertEquals("VslTemplate4Onboarding14Fragment", fragment(onboarding).getClass().getSimpleName());
        // Two presses from the first page reach the third page, which has to be the full-screen
        // OB3 page.
        nextPage(onboarding);
        nextPage(onboarding);
        assertTrue(fragment(onboarding) instanceof VslTemplate4Onboarding3BaseFragment);
        assertEquals(View.VISIBLE, fragment(onboarding).requireView().findViewById(R.id.fullScreenDefaultView).getVisibility());
        // Two more presses follow; the press on the fourth page is expected to end onboarding and
        // open the host's main screen.
        nextPage(onboarding);
        nextPage(onboarding);
        ExampleMainActivity main = next(onboarding, ExampleMainActivity.class);
        // The extra is looked up with the key that the SDK object exposes, so the test needs no
        // copy of the key's text.
        assertEquals(picked, main.getIntent().getStringExtra(VslTemplate4FirstOpenSDK.INSTANCE.getARG_KEY_SELECTED_LANGUAGE_CODE()));
        assertTrue(AppState.getInstance().isMainStarted());
    }

    /**
     * Native ads fill (the splash interstitial is off by remote config), so the first native slot
     * of each row gets ready while the screen before it shows: the splash opens the first
     * first-row language screen, that one the first second-row screen, and onboarding starts with
     * the first OB1 page.
     */
    @Test
    public void readyNativeSlotsPickTheFirstScreenOfEachRow() throws Exception {
        // The value is written before the splash is built, so it is in place for anything the
        // splash reads; the text is in properties format, one key=value per line.
        remoteValues("show_102_spl_n_inter=false\n");
        // Fill stays on for every load in this test until reset() turns it off.
        StandInAds.setFill(true);
        Activity splash = Robolectric.buildActivity(ExampleTemplate4SplashActivity.class).setup().get();
        VslTemplate4Language11Activity language1 = next(splash, VslTemplate4Language11Activity.class);
        // Waits on the first-row screen before picking, so the second row's first native slot has
        // time to get ready while this screen shows; the first test needs no such wait because
        // nothing fills.
        idle(1000);
        // Picks index 2 where the first test picks 1; no check in this test depends on which
        // language that is.
        pickLanguage(language1, 2);
        VslTemplate4Language21Activity language2 = next(language1, VslTemplate4Language21Activity.class);
        language2.findViewById(R.id.buttonLanguageNext).performClick();
        VslTemplate4OnboardingActivity onboarding = next(language2, VslTemplate4OnboardingActivity.class);
        assertEquals("VslTemplate4Onboarding11Fragment", fragment(onboarding).getClass().getSimpleName());
        // Four presses, as in the first test, go through the four pages and end onboarding.
        for (int page = 0; page < 4; page++) {
            nextPage(onboarding);
        }
        // Only the arrival at the host's main screen is checked here, not the language extra.
        next(onboarding, ExampleMainActivity.class);
    }

    /** No fill, no fetched values and no ad left preloaded for the next test. */
    @After
    public void reset() throws Exception {
        // Fill is a static switch, so leaving it on would let the next test's ads fill.
        StandInAds.setFill(false);
        // An empty values file is activated before the property is cleared, so the values a test
        // set do not stay active for the next test.
        remoteValues("");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        System.clearProperty(FirebaseRemoteConfig.VALUES_PROPERTY);
        // The registry is one instance per process, so clearing it keeps an ad preloaded in this
        // test from being taken by a screen in the next.
        AdPreloadRegistry.getInstance().clear();
    }

    /**
     * Writes the properties text to a fresh temp file and points
     * FirebaseRemoteConfig.VALUES_PROPERTY at that file's path; nothing is fetched here.
     */
    private static void remoteValues(String values) throws Exception {
        File file = File.createTempFile("remote", ".properties");
        Files.writeString(file.toPath(), values);
        System.setProperty(FirebaseRemoteConfig.VALUES_PROPERTY, file.getPath());
    }

    /**
     * Finds the shown page by indexing the fragment manager's list with the pager's current item,
     * which relies on the pages sitting in that list in pager order: current item 2 gives the
     * third fragment in the list.
     */
    private static Fragment fragment(VslTemplate4OnboardingActivity onboarding) {
        ViewPager pager = onboarding.findViewById(R.id.viewPagerOnboarding);
        return ((FragmentActivity) onboarding).getSupportFragmentManager().getFragments().get(pager.getCurrentItem());
    }

    /**
     * Presses the shown page's next button and then idles, so the following fragment() call reads
     * the page that the press led to.
     */
    private static void nextPage(VslTemplate4OnboardingActivity onboarding) throws InterruptedException {
        fragment(onboarding).requireView().findViewById(R.id.btnNextOnboarding).performClick();
        idle(1000);
    }
}
