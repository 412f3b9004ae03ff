/*
 * Drives templates 2 and 3 end to end under Robolectric. Each test writes a one-key properties
 * file and points FirebaseRemoteConfig.VALUES_PROPERTY at it so the question flag is read from
 * there. It then walks the screens with Template1FlowTest's next, pickLanguage and idle helpers,
 * which advance the main looper until a screen starts the next one. Screen classes are found by
 * name from the template number, so both templates share one walk.
 */
package com.elrino.firstopen.example;

import static com.elrino.firstopen.vsltemplate1.Template1FlowTest.idle;
import static com.elrino.firstopen.vsltemplate1.Template1FlowTest.next;
import static com.elrino.firstopen.vsltemplate1.Template1FlowTest.pickLanguage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrino.firstopen.R;
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK;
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
 * Templates 2 and 3 of the first-open library, each run from its example host splash (no ad
 * fills) to the host's next screen, with the question screen that the remote question flag shows
 * or skips.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class QuestionTemplatesFlowTest {
    @After
    public void noFetchedValues() {
        // JUnit runs @After even when the test fails, so one test's flag value never carries into
        // the next.
        System.clearProperty(FirebaseRemoteConfig.VALUES_PROPERTY);
    }

    @Test
    public void template2WithQuestionScreen() throws Exception {
        flow(2, ExampleTemplate2SplashActivity.class, true);
    }

    @Test
    public void template2WithoutQuestionScreen() throws Exception {
        flow(2, ExampleTemplate2SplashActivity.class, false);
    }

    @Test
    public void template3WithQuestionScreen() throws Exception {
        flow(3, ExampleTemplate3SplashActivity.class, true);
    }

    @Test
    public void template3WithoutQuestionScreen() throws Exception {
        flow(3, ExampleTemplate3SplashActivity.class, false);
    }

    /**
     * Splash, both language screens (French picked), the question screen while the flag is on (Next
     * enabled only once an answer is picked), each onboarding page, then the host's next screen
     * with the language picked.
     */
    private static void flow(int template, Class<? extends Activity> splashClass, boolean question) throws Exception {
        // A fresh temp file on every call. It holds only show_question_screen, so every other
        // remote key stays unset.
        File values = File.createTempFile("remote", ".properties");
        Files.writeString(values.toPath(), "show_question_screen=" + question + "\n");
        System.setProperty(FirebaseRemoteConfig.VALUES_PROPERTY, values.getPath());
        // For template 2 this gives package prefix "com.elrino.firstopen.vsltemplate2." and class
        // prefix "VslTemplate2", so the first language screen resolves to
        // com.elrino.firstopen.vsltemplate2.language.VslTemplate2Language1Activity.
        String pkg = "com.elrino.firstopen.vsltemplate" + template + ".";
        String prefix = "VslTemplate" + template;

        Activity splash = Robolectric.buildActivity(splashClass).setup().get();
        Activity language1 = next(splash, screen(pkg + "language." + prefix + "Language1Activity"));
        // Row 1 has code "fr" in every example host's list, which the last assertion checks.
        pickLanguage(language1, 1);
        Activity language2 = next(language1, screen(pkg + "language." + prefix + "Language2Activity"));
        language2.findViewById(R.id.buttonLanguageNext).performClick();
        // Tracks the screen that will start onboarding: the second language screen when the
        // question is skipped, the question screen otherwise.
        Activity beforeOnboarding = language2;
        if (question) {
            Activity questionScreen = next(language2, screen(pkg + "question." + prefix + "Question1Activity"));
            View questionNext = questionScreen.findViewById(R.id.buttonQuestionNext);
            // No answer is checked yet, so Next must start disabled.
            assertFalse(questionNext.isEnabled());
            RecyclerView answers = questionScreen.findViewById(R.id.recyclerViewAnswerList);
            // Clicks the checkbox inside the second row rather than the row itself.
            answers.getChildAt(1).findViewById(R.id.checkboxAnswerItem).performClick();
            questionNext.performClick();
            beforeOnboarding = questionScreen;
        }
        Activity onboarding = next(beforeOnboarding, screen(pkg + "onboarding." + prefix + "OnboardingActivity"));
        ViewPager pager = onboarding.findViewById(R.id.viewPagerOnboarding);
        // Every host's onboarding has four pages. Each click is followed by a second of looper
        // time so the pager has moved before the current fragment is looked up again.
        for (int page = 0; page < 4; page++) {
            ((FragmentActivity) onboarding).getSupportFragmentManager().getFragments().get(pager.getCurrentItem())
                    .requireView().findViewById(R.id.btnNextOnboarding).performClick();
            idle(1000);
        }
        ExampleMainActivity main = next(onboarding, ExampleMainActivity.class);
        // The key is read through template 2's SDK for both templates, so the template 3 runs pass
        // only if that flow writes the language under the same key.
        assertEquals("fr", main.getIntent().getStringExtra(VslTemplate2FirstOpenSDK.INSTANCE.getARG_KEY_SELECTED_LANGUAGE_CODE()));
    }

    private static Class<? extends Activity> screen(String name) throws ClassNotFoundException {
        // Fails the test with ClassNotFoundException if the name is wrong, or with
        // ClassCastException if the class is not an Activity.
        return Class.forName(name).asSubclass(Activity.class);
    }
}
