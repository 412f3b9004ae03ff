/*
 * Runs the app for a look rather than as a check. A StandInServer starts on its fixed default
 * port, remote config is read from a properties file in the repository, and the launcher activity
 * is driven through 10 s of looper time. Each time the activity in front starts another, the loop
 * builds that one from the intent and makes it the front, following only the first intent it reads
 * in each round. At the end the front window is drawn into a bitmap, with native graphics on a
 * 360×640 dp xhdpi screen, and written as a PNG.
 */
package com.beltalio.imagegenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.io.OutputStream;

import aibackend.StandInServer;

/**
 * The README's start command (not part of the test run): starts the AI backend stand-in on
 * 127.0.0.1:8765 with remote config pointed at it (stubs/remote-config.properties), starts the
 * activity that the manifest's MAIN/LAUNCHER intent names (or the one -Dstart.activity names), runs the main looper (bringing each
 * activity it starts to the front), prints the activity in front and saves its window as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static HttpServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // Uses the fixed DEFAULT_PORT rather than 0, because the properties file names a fixed
        // address and cannot follow a port chosen at random.
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
        System.setProperty(FirebaseRemoteConfig.VALUES_PROPERTY, "stubs/remote-config.properties");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop(0);
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // -Dstart.activity overrides the launcher; without it the first MAIN/LAUNCHER match is
        // used, and an empty match list throws.
        String launcher = System.getProperty("start.activity", app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        // Passes the MAIN intent along, so the first activity starts as it would from the
        // launcher.
        Activity front = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        // Runs the main looper for 10 s of app time; an activity that the one in front starts comes to the front.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next != null) {
                // The new activity is built from the started intent, so its extras reach it as the
                // starting screen set them.
                front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("Activity in front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout; NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
