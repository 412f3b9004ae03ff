package com.elrino.firstopen.vsltemplate2;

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
import com.elrino.firstopen.example.ExampleApplication;
import com.elrino.firstopen.example.ExampleMainActivity;
import com.elrino.firstopen.example.ExampleTemplate2SplashActivity;
import com.elrino.firstopen.vsltemplate2.language.VslTemplate2Language1Activity;
import com.elrino.firstopen.vsltemplate2.language.VslTemplate2Language2Activity;
import com.elrino.firstopen.vsltemplate2.onboarding.VslTemplate2OnboardingActivity;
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
 * Template 2 of the first-open library run from the example host's template 2 splash (no ad
 * fills), with the question screen that the remote question flag shows or skips.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class Template2FlowTest {
    @After
    public void noFetchedValues() {
        System.clearProperty(FirebaseRemoteConfig.VALUES_PROPERTY);
    }

    @Test
    public void withQuestionScreenTheAnswerEnablesNextToOnboarding() throws Exception {
        Activity language2 = throughLanguages("show_question_screen=true\n");
        Activity question = next(language2, Class.forName("com.elrino.firstopen.vsltemplate2.question.VslTemplate2Question1Activity").asSubclass(Activity.class));
        View questionNext = question.findViewById(R.id.buttonQuestionNext);
        assertFalse(questionNext.isEnabled());
        RecyclerView answers = question.findViewById(R.id.recyclerViewAnswerList);
        answers.getChildAt(1).findViewById(R.id.checkboxAnswerItem).performClick();
        questionNext.performClick();
        throughOnboarding(next(question, VslTemplate2OnboardingActivity.class));
    }

    @Test
    public void withoutQuestionScreenLanguagesLeadToOnboarding() throws Exception {
        Activity language2 = throughLanguages("show_question_screen=false\n");
        throughOnboarding(next(language2, VslTemplate2OnboardingActivity.class));
    }

    /** From the host splash through both language screens (French picked), ending on Next. */
    private static Activity throughLanguages(String remoteValues) throws Exception {
        File values = File.createTempFile("remote", ".properties");
        Files.writeString(values.toPath(), remoteValues);
        System.setProperty(FirebaseRemoteConfig.VALUES_PROPERTY, values.getPath());
        Activity splash = Robolectric.buildActivity(ExampleTemplate2SplashActivity.class).setup().get();
        VslTemplate2Language1Activity language1 = next(splash, VslTemplate2Language1Activity.class);
        pickLanguage(language1, 1);
        VslTemplate2Language2Activity language2 = next(language1, VslTemplate2Language2Activity.class);
        language2.findViewById(R.id.buttonLanguageNext).performClick();
        return language2;
    }

    /** Next on each onboarding page leads to the host's next screen with the language picked. */
    private static void throughOnboarding(VslTemplate2OnboardingActivity onboarding) throws Exception {
        ViewPager pager = onboarding.findViewById(R.id.viewPagerOnboarding);
        for (int page = 0; page < 4; page++) {
            ((FragmentActivity) onboarding).getSupportFragmentManager().getFragments().get(pager.getCurrentItem())
                    .requireView().findViewById(R.id.btnNextOnboarding).performClick();
            idle(1000);
        }
        ExampleMainActivity main = next(onboarding, ExampleMainActivity.class);
        assertEquals("fr", main.getIntent().getStringExtra(VslTemplate2FirstOpenSDK.INSTANCE.getARG_KEY_SELECTED_LANGUAGE_CODE()));
    }
}
