/*
 * Feeds data-only messages to FtFirebaseMessagingService and follows the notification it posts.
 * The local HTTP backend serves the picture URLs. The RemoteViews layout is inflated and tapped to
 * get the splash intent, and splash and home run in turn to show which module screen home starts.
 * The notification is read back from NotificationManager by id 1001 after a bounded wait, so a
 * message that posts nothing yields null. Extras such as module, image_url and tab_code must
 * survive each hop from notification to splash to home.
 */
package com.beltalio.imagegenerator.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beltalio.imagegenerator.activity.AiGenerateActivity;
import com.beltalio.imagegenerator.activity.HomeActivity;
import com.beltalio.imagegenerator.activity.SplashActivity;
import com.beltalio.imagegenerator.StandInBackend;
import com.beltalio.imagegenerator.activity.TipsActivity;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


/** A push data message: its notification, and the tap that opens the named module through splash and home. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private static HttpServer server;
    /**
     * Root URL of the backend on its actual port, used to build the image URLs in the messages.
     */
    private static String base;

    @BeforeClass
    public static void backend() throws Exception {
        server = StandInBackend.start("");
        // The port is known only once the server is bound, so base is built after start.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stop() {
        StandInBackend.stop(server);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Hands the message to the app's messaging service and returns what it posted, or null after the wait. */
    private static Notification receive(String... data) throws InterruptedException {
        Bundle bundle = new Bundle();
        // Arguments are key, value pairs, each becoming one string in the message's data bundle;
        // with an odd count the last key has no value and the indexing fails.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // Builds and creates the service through Robolectric, then calls onMessageReceived
        // directly, as the messaging library would.
        Robolectric.buildService(FtFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for id 1001 up to 200 × 20 ms = 4 s, because the notification may be posted after
        // work off the main thread. A message that posts nothing waits the full time.
        for (int i = 0; i < 200 && shadowOf(manager).getNotification(1001) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(manager).getNotification(1001);
    }

    /** Taps the notification and returns the activity intent its pending intent starts; checks its picture. */
    private static Intent tap(Notification notification, boolean picture) {
        // Inflates the notification's own RemoteViews into a throwaway parent so its views can be
        // inspected and clicked.
        View view = notification.contentView.apply(app(), new FrameLayout(app()));
        // The icon view must have a drawable exactly when the message carried a picture.
        assertEquals(picture, ((ImageView) view.findViewById(R.id.icon)).getDrawable() != null);
        // Clicking the layout fires its pending intent, which Robolectric records as an activity
        // started from the application.
        view.findViewById(R.id.layout).performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Runs the splash that the intent starts, then home, and returns what home opens. */
    private static Intent open(Intent fromNotification) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, fromNotification).setup().get();
        // Advances the clock 3 s so that splash's delayed hand-off to home has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Home is built with the intent splash started, so the extras splash forwarded reach it;
        // the media permission is granted first.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // What home starts once its queued tasks run is the module screen chosen from those
        // extras.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void dataMessagePostsANotificationWhoseTapOpensTheModule() throws Exception {
        Notification notification = receive("title", "New style", "body", "Try it", "image", base + "/assets/push.png",
                "module", "FACE_SWAP", "image_url", base + "/assets/face.png", "code", "c1", "tab_code", "t1");
        assertNotNull(notification);
        Intent splash = tap(notification, true);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Splash learns the launch came from a notification and receives module and tab_code;
        // image_url is checked at the end instead.
        assertTrue(splash.getBooleanExtra("notification_clicked", false));
        assertEquals("FACE_SWAP", splash.getStringExtra("module"));
        assertEquals("t1", splash.getStringExtra("tab_code"));

        Intent module = open(splash);
        // FACE_SWAP leads to TipsActivity, which still carries the module and image_url from the
        // message.
        assertEquals(TipsActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("FACE_SWAP", module.getStringExtra("module"));
        assertEquals(base + "/assets/face.png", module.getStringExtra("image_url"));
    }

    @Test
    public void withoutAPictureTheNotificationStillOpensTheModuleAfterTheHomeInterstitial() throws Exception {
        // Without an image key the icon stays empty, yet TEXT_TO_IMAGE still reaches
        // AiGenerateActivity.
        Notification notification = receive("title", "Create", "body", "Type a prompt", "module", "TEXT_TO_IMAGE");
        assertNotNull(notification);
        Intent module = open(tap(notification, false));
        assertEquals(AiGenerateActivity.class.getName(), module.getComponent().getClassName());
    }

    @Test
    public void messageWithAnEmptyDataMapPostsNothing() throws Exception {
        // No data keys means no notification, so receive returns null after its full wait.
        assertNull(receive());
    }
}
