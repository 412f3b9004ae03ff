/*
 * End-to-end Robolectric tests of the collage flow with native graphics. A helper writes
 * solid-colour PNG rows into MediaStore and returns their file paths. Others open the picker
 * through the older tools screen's "collage" feature, choose an album and photos, and tap Done.
 * Tests cover a three-photo collage with a sticker, saved and checked by its colours; a missing
 * file closing the collage; a single photo being refused; and the album and photo sort orders.
 * Each test first idles the main looper and grants READ_MEDIA_IMAGES so the picker can query
 * MediaStore.
 */
package com.beltalio.imagegenerator.features.featuresfoto.puzzle;

import static com.beltalio.imagegenerator.activity.OldToolsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.beltalio.imagegenerator.activity.CollageMakerActivity;
import com.beltalio.imagegenerator.activity.FinalActivity;
import com.beltalio.imagegenerator.activity.ImageGeneratorActivity;
import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import picker.PickedImageItem;

/** The collage: from the older tools screen through the picker to the saved collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    @Before
    public void start() {
        shadowOf(Looper.getMainLooper()).idle();
        // The picker reads MediaStore, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** A 60 x 40 photo of one colour in MediaStore, in the album folder Pictures/album/. */
    private static File photo(String album, String name, int colour) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Photos with the same album argument share one folder, so the picker shows them as one
        // album.
        row.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + album + "/");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The DATA column gives the file path, which is the form the collage intent carries.
        try (Cursor saved = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            saved.moveToFirst();
            return new File(saved.getString(0));
        }
    }

    /** The picker as the older tools screen's collage route starts it. */
    private static PickImageActivity openPicker() throws InterruptedException {
        ImageGeneratorActivity home = Robolectric.buildActivity(ImageGeneratorActivity.class).setup().get();
        home.openFeature("collage");
        // await returns the first non-null value, here the intent that openFeature started.
        Intent picker = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(PickImageActivity.class.getName(), picker.getComponent().getClassName());
        return Robolectric.buildActivity(PickImageActivity.class, picker).setup().get();
    }

    /** Taps album index, waits for its photos, then taps the first count of them. */
    private static void pick(PickImageActivity picker, int album, int count) throws InterruptedException {
        GridView albums = picker.findViewById(R.id.gridViewAlbum);
        // The cell is built fresh and clicked directly, so this relies on the adapter putting the
        // click handler on the cell view itself.
        albums.getAdapter().getView(album, null, albums).performClick();
        // Album photos load asynchronously; this waits until the list is filled.
        await(() -> picker.imageItems.isEmpty() ? null : picker.imageItems);
        GridView photos = picker.findViewById(R.id.gridViewListAlbum);
        // A count of 0 opens the album without selecting anything.
        for (int i = 0; i < count; i++) {
            photos.getAdapter().getView(i, null, photos).performClick();
        }
        picker.findViewById(R.id.btnDone).performClick();
    }

    /** First letters of the names (MediaStore adds a number to each file name). */
    private static List<String> names(List<PickedImageItem> items) {
        List<String> names = new ArrayList<>();
        for (PickedImageItem item : items) {
            // For example, "C.png" gives "C", with case kept, which the sort test relies on.
            names.add(item.name.substring(0, 1));
        }
        return names;
    }

    @Test
    public void threePhotosAndAStickerMakeASavedCollage() throws Exception {
        photo("Trip", "red.png", Color.RED);
        photo("Trip", "green.png", Color.GREEN);
        photo("Trip", "blue.png", Color.BLUE);
        PickImageActivity picker = openPicker();
        // Album 0 is Trip, the only album, and all three of its photos are picked.
        pick(picker, 0, 3);
        Intent collageIntent = await(() -> shadowOf(picker).getNextStartedActivity());
        assertEquals(3, collageIntent.getStringArrayListExtra("KEY_DATA_RESULT").size());

        CollageMakerActivity collage = Robolectric.buildActivity(CollageMakerActivity.class, collageIntent).setup().get();
        // Waits for all three loads to reach the view before any tool is used.
        await(() -> collage.puzzleView.pieces.size() == 3 ? true : null);
        collage.findViewById(R.id.btnSticker).performClick();
        // The dialog's view is the sticker GridView that showStickers built.
        GridView stickers = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Picks the first sticker asset, so the assets folder must hold at least one.
        stickers.performItemClick(null, 0, 0);
        assertEquals(1, collage.puzzleView.getStickers().size());
        // Saving has to pass through the interstitial before FinalActivity starts.
        collage.findViewById(R.id.btnSave).performClick();
        Intent done = await(() -> shadowOf(collage).getNextStartedActivity());
        assertEquals(FinalActivity.class.getName(), done.getComponent().getClassName());

        String saved;
        // Exactly one row may match Collage_%; the test's own photos are named red, green and blue
        // and do not match.
        try (Cursor row = collage.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.DISPLAY_NAME + " LIKE 'Collage_%'",
                null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            saved = row.getString(0);
        }
        Bitmap image = BitmapFactory.decodeFile(saved);
        Set<Integer> colours = new HashSet<>();
        // Samples every tenth pixel on both axes, which is enough to land inside each of the three
        // solid areas.
        for (int x = 0; x < image.getWidth(); x += 10) {
            for (int y = 0; y < image.getHeight(); y += 10) {
                colours.add(image.getPixel(x, y));
            }
        }
        // Each photo's colour must survive in the saved file despite the sticker on top.
        assertTrue(colours.contains(Color.RED) && colours.contains(Color.GREEN) && colours.contains(Color.BLUE));
    }

    @Test
    public void missingPhotoClosesTheCollage() throws Exception {
        File red = photo("Trip", "red.png", Color.RED);
        // The second path names a file that was never written, so its Glide load fails.
        ArrayList<String> paths = new ArrayList<>(List.of(red.getPath(), new File(red.getParentFile(), "gone.png").getPath()));
        CollageMakerActivity collage = Robolectric.buildActivity(CollageMakerActivity.class,
                new Intent().putStringArrayListExtra("KEY_DATA_RESULT", paths)).setup().get();
        await(() -> collage.isFinishing() ? true : null);
        assertTrue(collage.isFinishing());
    }

    @Test
    public void onePhotoIsRefused() throws Exception {
        photo("Trip", "red.png", Color.RED);
        PickImageActivity picker = openPicker();
        pick(picker, 0, 1);
        // Idles the looper so that any activity start would already be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals("Please pick at least 2 photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortOrdersAlbumsAndPhotos() throws Exception {
        // getParentFile gives the album folder, whose modification time is set below.
        File old = photo("b", "b.png", Color.RED).getParentFile();
        File newest = photo("A", "a.png", Color.RED).getParentFile();
        photo("c", "b.png", Color.RED);
        photo("c", "C.png", Color.RED);
        photo("c", "a.png", Color.RED);
        File middle = new File(newest.getParentFile(), "c");
        // Times in milliseconds: b is oldest, c is in the middle, and A is newest.
        old.setLastModified(1_000_000L);
        middle.setLastModified(2_000_000L);
        newest.setLastModified(3_000_000L);
        PickImageActivity picker = openPicker();

        picker.findViewById(R.id.btnSort).performClick();
        // Item 0 gives A, b, c, which is name order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(List.of("A", "b", "c"), names(picker.items));
        picker.findViewById(R.id.btnSort).performClick();
        // Item 1 gives A, c, b, newest folder first (3,000,000, then 2,000,000, then 1,000,000).
        // This order arrives later, so it is awaited.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> names(picker.items).equals(List.of("A", "c", "b")) ? true : null);
        assertEquals(List.of("A", "c", "b"), names(picker.items));

        // In the date order, index 1 is album c.
        pick(picker, 1, 0);
        picker.findViewById(R.id.btnSort).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Expecting a, b, C shows that the name sort ignores case; a plain character comparison
        // would put C first.
        await(() -> names(picker.imageItems).equals(List.of("a", "b", "C")) ? true : null);
        assertEquals(List.of("a", "b", "C"), names(picker.imageItems));
    }
}
