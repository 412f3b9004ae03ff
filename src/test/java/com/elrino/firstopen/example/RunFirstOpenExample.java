/*
 * Runs one host splash through its whole flow without asserting anything. A loop advances the main
 * looper and follows each started intent by building the next activity. On every tenth step that
 * starts nothing, act does what a user would on the screen in front. The loop ends on
 * ExampleMainActivity or after 400 steps. The decor view of the screen then in front is drawn into
 * a bitmap and written as a PNG, with native graphics mode and fixed screen qualifiers so the
 * drawing has real pixels at a set size.
 */
package com.elrino.firstopen.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrino.firstopen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The README's first-open example command (not part of the test run): starts the example host's
 * splash (template 1's, or the one the system property firstopen.splash names, such as
 * ExampleTemplate4SplashActivity) under Robolectric and runs its flow as a user would (a language
 * picked on the first language screen, Next on the second, Next on each onboarding page; no ad
 * fills; on templates 2 and 3 an answer picked on the question screen, Next), printing each
 * screen in front, and saves the last one as target/first-open.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ExampleApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RunFirstOpenExample {
    @Test
    public void run() throws Exception {
        // Takes any fully qualified Activity class name and defaults to template 1's host.
        String splash = System.getProperty("firstopen.splash", ExampleSplashActivity.class.getName());
        Activity front = Robolectric.buildActivity(Class.forName(splash).asSubclass(Activity.class)).setup().get();
        System.out.println("Screen in front: " + front.getClass().getName());
        // 400 steps of 100 ms looper time bound the run to about 40 s of app time. If the main
        // screen is never reached, the last screen in front is still saved.
        for (int step = 0; step < 400 && !(front instanceof ExampleMainActivity); step++) {
            idle();
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next != null) {
                front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("Screen in front: " + front.getClass().getName());
            } else if (step % 10 == 9) {
                act(front);
            }
        }
        View root = front.getWindow().getDecorView();
        // Uses the decor view's laid-out size. A zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must exist or
        // FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/first-open.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Last screen saved to target/first-open.png");
    }

    /** What the user does on the screen in front: picks the second language or answer, or presses Next. */
    private static void act(Activity front) {
        // Matched by simple class name so the same code serves all templates' screens. Screens
        // that match none of the names, such as a splash, get no action.
        if (front.getClass().getSimpleName().contains("Language1")) {
            RecyclerView list = front.findViewById(R.id.recyclerViewLanguageList);
            System.out.println("  picks the second language");
            // The second row has code "fr" in every example host's list.
            list.getChildAt(1).performClick();
        } else if (front.getClass().getSimpleName().contains("Language2")) {
            System.out.println("  Next");
            front.findViewById(R.id.buttonLanguageNext).performClick();
        } else if (front.getClass().getSimpleName().endsWith("Question1Activity")) {
            RecyclerView list = front.findViewById(R.id.recyclerViewAnswerList);
            System.out.println("  picks the second answer, Next");
            list.getChildAt(1).findViewById(R.id.checkboxAnswerItem).performClick();
            // An answer is picked first so the Next button is enabled when clicked.
            front.findViewById(R.id.buttonQuestionNext).performClick();
        } else if (front.getClass().getSimpleName().endsWith("OnboardingActivity")) {
            ViewPager pager = front.findViewById(R.id.viewPagerOnboarding);
            View page = ((androidx.fragment.app.FragmentActivity) front).getSupportFragmentManager().getFragments()
                    .get(pager.getCurrentItem()).requireView();
            // Prints a one-based page number. The adapter count is the number of onboarding
            // entries in the config, four in every example host.
            System.out.println("  onboarding page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + ": Next");
            page.findViewById(R.id.btnNextOnboarding).performClick();
        }
    }

    private static void idle() throws InterruptedException {
        // One loop step of run: a 5 ms real sleep, then 100 ms of main-looper time.
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
