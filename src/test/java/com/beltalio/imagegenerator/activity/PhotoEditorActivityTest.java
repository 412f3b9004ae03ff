/*
 * Opens PhotoEditorActivity on a grey 100 × 100 PNG, written to a temp file and passed as the
 * SELECTED_PHOTOS extra. It then drives the editor with synthetic touch strokes and button clicks.
 * Native graphics mode and a fixed 360 × 720 dp screen lay the views out at a known size and draw
 * real pixels, so the helpers can read the edited or saved image and compare single pixels against
 * GREY. Saving runs asynchronously; nextStarted polls until the following screen has been started,
 * and that screen's intent carries the saved file's path.
 */
package com.beltalio.imagegenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The photo editor as the recent-photos screen opens it: with the SELECTED_PHOTOS file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class PhotoEditorActivityTest {
    /**
     * Opaque mid grey in ARGB; a pixel still equal to it shows the photo untouched at that point.
     */
    static final int GREY = 0xFF808080;

    /** A grey 100 x 100 photo in a file. */
    static String photoFile() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREY);
        // A fresh temp file on every call, so tests never read one another's photo.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so every decoded pixel is exactly
            // GREY.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static <T extends PhotoEditorActivity> T open(Class<T> editor) throws Exception {
        // visible() attaches the window so views are measured and laid out; stroke needs nonzero
        // widths and heights.
        T activity = Robolectric.buildActivity(editor, new Intent().putExtra("SELECTED_PHOTOS", photoFile()))
                .setup().visible().get();
        idle();
        return activity;
    }

    static void idle() {
        // Unlike a plain idle, this also advances the clock by 500 ms, running tasks posted with a
        // delay inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger moving over the view from one point to another, as fractions of its size. */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        // All events share one down time and each later event is 1 ms on, so the gesture is one
        // DOWN, nine MOVEs and an UP.
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth();
        float h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        for (int i = 1; i <= 10; i++) {
            // Linear interpolation. For x0 = 0.2 and x1 = 0.8 the fifth point is 0.2 + 0.6 × 5 /
            // 10 = 0.5 of the width, and the tenth lands exactly on the end point.
            float x = (x0 + (x1 - x0) * i / 10) * w;
            float y = (y0 + (y1 - y0) * i / 10) * h;
            // The tenth step is sent as ACTION_UP, ending the stroke on the end point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** The next screen started, once the save tasks and the ad have run. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        // Up to 100 passes, each of 20 ms real sleep plus 500 ms of looper time; returns null if
        // no screen was started in that time.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** A text sticker, white and in the middle, crosses the photo's middle row. */
    static boolean whiteTextAcrossTheMiddle(Bitmap photo) {
        // Scans columns 35 to 64 of row 50 for an exactly opaque white pixel; grey-blended edge
        // pixels alone would not match.
        for (int x = 35; x < 65; x++) {
            if (photo.getPixel(x, 50) == 0xFFFFFFFF) {
                return true;
            }
        }
        return false;
    }

    /** The edited photo's pixel at a point given as fractions of its size. */
    static int pixel(PhotoEditorActivity editor, float x, float y) {
        // Draws what the view shows and scales it to the photo's size, so fractions map to photo
        // pixels: 0.5 on a 100-pixel side gives pixel 50, and the cast truncates.
        Bitmap edited = editor.photoEditorView.toPhotoSize(editor.photoEditorView.drawShown());
        return edited.getPixel((int) (x * edited.getWidth()), (int) (y * edited.getHeight()));
    }

    @Test
    public void strokeIsUndoneAndRedone() throws Exception {
        PhotoEditorActivity editor = open(PhotoEditorActivity.class);
        editor.findViewById(R.id.toolBrush).performClick();
        stroke(editor.drawingView, 0.2f, 0.5f, 0.8f, 0.5f);
        // The colour is kept rather than fixed in advance, so redo can be checked for giving back
        // exactly the same pixel.
        int painted = pixel(editor, 0.5f, 0.5f);
        assertNotEquals(GREY, painted);

        editor.findViewById(R.id.ivUndo).performClick();
        assertEquals(GREY, pixel(editor, 0.5f, 0.5f));

        editor.findViewById(R.id.ivRedo).performClick();
        assertEquals(painted, pixel(editor, 0.5f, 0.5f));

        // With no sticker the photo is saved as the view holds it in save mode: with the stroke.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Saving needs the media permission granted above; the saved file's path comes back in the
        // next screen's path extra.
        editor.btnSave.performClick();
        Bitmap saved = BitmapFactory.decodeFile(nextStarted(editor).getStringExtra("path"));
        // (50, 50) lies on the stroke drawn at half height; (50, 10) is well above it and stays
        // grey.
        assertEquals(painted, saved.getPixel(50, 50));
        assertEquals(GREY, saved.getPixel(50, 10));
    }

    @Test
    public void eraserClearsOnlyThePartOfTheStrokeItCrosses() throws Exception {
        PhotoEditorActivity editor = open(PhotoEditorActivity.class);
        editor.findViewById(R.id.toolBrush).performClick();
        // A horizontal brush stroke across the middle, then a vertical eraser stroke that crosses
        // it only at the centre.
        stroke(editor.drawingView, 0.1f, 0.5f, 0.9f, 0.5f);
        editor.findViewById(R.id.eraseTab).performClick();
        stroke(editor.drawingView, 0.5f, 0.2f, 0.5f, 0.8f);

        // Where the two strokes meet, the photo shows through again.
        assertEquals(GREY, pixel(editor, 0.5f, 0.5f));
        // Away from the crossing the stroke keeps the brush colour, which is expected to be
        // colorAccent.
        assertEquals(editor.getResources().getColor(R.color.colorAccent), pixel(editor, 0.2f, 0.5f));
    }

    @Test
    public void savedPhotoShowsTheStickerAndTheText() throws Exception {
        PhotoEditorActivity editor = open(PhotoEditorActivity.class);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        editor.findViewById(R.id.toolSticker).performClick();
        idle();
        ViewPager pager = editor.findViewById(R.id.stickerViewPager);
        // Child 0 of the pager is taken as the first sticker page; tapping its first item adds
        // that sticker.
        RecyclerView firstPage = pager.getChildAt(0).findViewById(R.id.rv);
        firstPage.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The sticker lands in the middle; it is dragged up and left, out of the text's way.
        View stickers = editor.photoEditorView;
        // The editor view itself receives the drag, moving the sticker from the centre a fifth of
        // the width left and a tenth of the height up.
        stroke(stickers, 0.5f, 0.5f, 0.3f, 0.4f);

        editor.findViewById(R.id.toolText).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.textInput)).setText("Hi");
        sheet.findViewById(R.id.textDone).performClick();
        // The sticker and the text are both held in the editor view's sticker list.
        assertEquals(2, editor.photoEditorView.getStickers().size());

        editor.btnSave.performClick();
        Intent share = nextStarted(editor);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));

        // The saved photo keeps the source width of 100 pixels, not the view's width, so the
        // checks below use photo coordinates.
        assertEquals(100, saved.getWidth());
        // Near the top-left the moved sticker hides the grey; row 50 carries the white text; the
        // bottom-right corner is covered by neither.
        assertNotEquals(GREY, saved.getPixel(10, 10));
        assertEquals(true, whiteTextAcrossTheMiddle(saved));
        assertEquals(GREY, saved.getPixel(90, 90));
    }

    @Test
    public void filterSeekBarSetsHowStronglyTheAdjustmentShows() throws Exception {
        PhotoEditorActivity editor = open(PhotoEditorActivity.class);
        editor.findViewById(R.id.toolFilter).performClick();
        idle();
        // Brightness, the first adjustment, all the way up.
        stroke(editor.degreeSeekBar, 0.5f, 0.5f, 1f, 0.5f);
        int full = pixel(editor, 0.5f, 0.5f);
        assertNotEquals(GREY, full);

        SeekBar strength = editor.findViewById(R.id.filterSeekBar);
        // Strength 0 shows no adjustment at all; strength 50 gives a value between the plain photo
        // and the full adjustment.
        strength.setProgress(0);
        assertEquals(GREY, pixel(editor, 0.5f, 0.5f));
        strength.setProgress(50);
        int half = pixel(editor, 0.5f, 0.5f);
        assertNotEquals(GREY, half);
        assertNotEquals(full, half);
    }
}
