/*
 * Robolectric tests of InPaintActivity with native graphics, and a shadow that makes
 * MediaStore.getBitmap decode the real file. The main test builds a white 100 × 100 PNG with a
 * black square, waits for the mask editor, and points the app's API settings at a local HTTP
 * server. It then brushes a short horizontal stroke over the centre, taps remove, and checks that
 * the result keeps the width and has a white centre. Finally, regenerating from the result screen
 * must reopen remove-objects on the original path. A second test checks that an undecodable file
 * ends the screen.
 */
package com.beltalio.imagegenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import aibackend.StandInServer;
import app.remote.AppConfig;
import brush.BrushView;

/** The old inpaint screen: the brushed part of the photo is what the backend fills. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = InPaintActivityTest.FileDecoding.class)
public class InPaintActivityTest {
    /** Robolectric's own MediaStore answers a blank bitmap; this one decodes the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class FileDecoding {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws java.io.IOException {
            // BitmapFactory returns null for data it cannot decode, so an empty file yields a null
            // bitmap rather than an exception here.
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    @Test
    public void brushedObjectIsRemoved() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below from getAddress.
        HttpServer server = StandInServer.start(0);
        // A white photo with a black square in its middle.
        BufferedImage photo = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 100);
        g.setColor(Color.BLACK);
        // The square covers 40 to 59 on both axes, so pixel (50, 50) is black before inpainting.
        g.fillRect(40, 40, 20, 20);
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(photo, "png", file);
        // visible() attaches the window, so views are measured and the brush view gets a real
        // width and height.
        InPaintActivity activity = Robolectric.buildActivity(InPaintActivity.class,
                new Intent().putExtra("SELECTED_PHOTOS", file.getPath())).setup().visible().get();
        // Polls up to 100 rounds, each with 20 ms of real sleep and 100 ms of looper time, until
        // the mask editor has been added to a parent.
        for (int i = 0; i < 100 && activity.maskEditor.getParent() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Set after the start-up remote-config load, which would overwrite them.
        AppConfig.sdApiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/sd/";
        // The key comes from the same class that started the server, so the two match.
        AppConfig.sdApiKey = StandInServer.DEFAULT_KEY;
        ((SeekBar) activity.findViewById(R.id.brushSize)).setProgress(30);
        BrushView brush = activity.maskEditor.getBrushDrawingView();
        // The stroke runs from x − d to x + d at mid-height. For example, a 100-wide view gives x
        // = 50 and d = 10, so the stroke goes from 40 to 60, across the square.
        float x = brush.getWidth() / 2f, y = brush.getHeight() / 2f, d = brush.getWidth() / 10f;
        long t = SystemClock.uptimeMillis();
        // The second number of each step scales d, so down, move and up land at −d, 0 and +d from
        // the centre.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, -1}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 1}}) {
            brush.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], x + step[1] * d, y, 0));
        }
        activity.findViewById(R.id.removeObjectsBtn).performClick();
        Intent next = null;
        // Up to 300 rounds, because the request to the server completes in the background before
        // the next screen starts.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        BufferedImage result = ImageIO.read(new URL(next.getStringExtra("url")));
        assertEquals(100, result.getWidth());
        // Masks off alpha and expects white where the black square was.
        assertEquals(0xFFFFFF, result.getRGB(50, 50) & 0xFFFFFF);
        // Regenerate on the result opens the remove-objects screen on the photo that was inpainted.
        ImageResultActivity screen = OldToolsTest.open(ImageResultActivity.class, next);
        // Waits for the static result bitmap, since the regenerate button is tapped only after it
        // has loaded.
        OldToolsTest.await(() -> ImageResultActivity.resultBitmap);
        // Stopped before regenerate, so that step runs with no server answering.
        server.stop(0);
        screen.findViewById(R.id.regenerateFL).performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(RemoveObjectsActivity.class.getName(), again.getComponent().getClassName());
        // Regenerate must carry the original photo path, not the inpainted result.
        assertEquals(file.getPath(), again.getStringExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void photoThatCannotBeDecodedClosesTheScreen() throws Exception {
        // A new temp file is empty, so it cannot be decoded as an image.
        File file = File.createTempFile("photo", ".png");
        InPaintActivity activity = Robolectric.buildActivity(InPaintActivity.class,
                new Intent().putExtra("SELECTED_PHOTOS", file.getPath())).setup().get();
        // Waits until the screen finishes on its own.
        OldToolsTest.await(() -> activity.isFinishing() ? true : null);
        assertTrue(activity.isFinishing());
    }
}
