/*
 * Checks the result screen after a face swap: saving with a watermark and sharing, reopening a
 * template from another category tab, and the More tools and Home buttons. faceSwapResult drains
 * the looper first so the config load is done. It then points face swap at the local backend and
 * sets the static source bitmap (grey, 64 x 64) and result bitmap (white, 400 x 400) before
 * building the screen. Whenever the tests leave an unsaved result, they answer exitDialog with its
 * discard view.
 */
package com.beltalio.imagegenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import aibackend.StandInServer;
import app.remote.AppConfig;
import portrait.PortraitTabFragment;

/** The face swap result screen, against the AI backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageResultActivityTest extends BackendScreenTest {
    /** The screen as the processing screen opens it after a face swap of a white picture. */
    private static ImageResultActivity faceSwapResult() {
        // The app's own start-up remote-config load ends first; then face swap goes to the stand-in.
        shadowOf(Looper.getMainLooper()).idle();
        // Both AppConfig fields are static and read by the screen when it calls the backend, so
        // they are set before the activity is built.
        AppConfig.faceswapApiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/faceswap";
        AppConfig.sdApiKey = StandInServer.DEFAULT_KEY;
        ImageResultActivity.sourceBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        ImageResultActivity.sourceBitmap.eraseColor(Color.GRAY);
        // An all-white result makes any watermark pixel easy to spot as the only non-white one.
        ImageResultActivity.resultBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        ImageResultActivity.resultBitmap.eraseColor(Color.WHITE);
        return Robolectric.buildActivity(ImageResultActivity.class,
                new Intent().putExtra("module", "FACE_SWAP").putExtra("image_url", "")).setup().get();
    }

    @Test
    public void savedResultIsInMediaStoreWithTheWatermarkAndIsShared() throws Exception {
        ImageResultActivity activity = faceSwapResult();
        activity.findViewById(R.id.btnSave).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), next[0].getComponent().getClassName());
        String path = next[0].getStringExtra("path");
        // The saved path must match exactly one MediaStore row, so the picture was both written to
        // disk and listed.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            assertEquals(1, row.getCount());
        }
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(400, saved.getWidth());
        // The top-left corner stays white, so the watermark sits elsewhere.
        assertEquals(Color.WHITE, saved.getPixel(0, 0));
        boolean stamped = false;
        // Scans the bottom-right quadrant, x and y from 200 to 399, for any non-white pixel left
        // by the watermark.
        for (int x = 200; x < 400; x++) {
            for (int y = 200; y < 400; y++) {
                stamped |= saved.getPixel(x, y) != Color.WHITE;
            }
        }
        assertTrue("the watermark is on the saved picture", stamped);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next[0]).setup().get();
        ImageView shown = share.findViewById(R.id.sharedImage);
        // sameAs compares the pixels, so the share screen shows exactly the saved file's picture.
        assertTrue(saved.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
    }

    @Test
    public void templateOfASecondCategoryStaysOpenAndATappedTemplateSwapsAgain() throws Exception {
        // As a template tap on the home screen sets it: the first template of the second category.
        AppConfig.selectedFaceSwapCode = "fs_royal_1";
        ImageResultActivity activity = faceSwapResult();
        // selectedIndex becomes non-negative once the screen has found the selected code in its
        // template list.
        await(() -> activity.selectedIndex >= 0);
        // Tab index 1 is the second category, the one holding "fs_royal_1"; the screen stays open
        // instead of finishing.
        assertEquals(1, activity.facesTabs.getSelectedTabPosition());
        assertFalse(activity.isFinishing());

        activity.facesViewPager.setCurrentItem(2, false);
        // The third tab's fragment builds its RecyclerView lazily, so its rows are awaited before
        // one is tapped.
        PortraitTabFragment space = (PortraitTabFragment) activity.facesPagerAdapter.fragments.get(2);
        await(() -> space.recyclerView != null && space.recyclerView.getChildCount() > 0);
        View cell = space.recyclerView.getChildAt(0);
        // Each cell's tag holds its template model, read before the click so its code can be
        // compared with AppConfig.faceSwapCode afterwards.
        AIFaceswapModel picked = (AIFaceswapModel) cell.getTag();
        cell.performClick();
        // Not saved yet: the screen asks first; the user goes on without saving.
        assertTrue(activity.exitDialog.isShowing());
        activity.exitDialog.findViewById(R.id.textViewDiscard).performClick();
        assertEquals(View.VISIBLE, activity.generatingLayout.getVisibility());

        await(() -> activity.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
        assertFalse(activity.processingErrorDialog.isShowing());
        // The new swap used the tapped template, and the error dialog stayed closed.
        assertEquals(picked.getCode(), AppConfig.faceSwapCode);
        // The tab of the template just used is selected after the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, activity.facesTabs.getSelectedTabPosition());
    }

    @Test
    public void moreToolsAndHomeOpenTheMainScreenOnTheirTab() throws Exception {
        ImageResultActivity activity = faceSwapResult();
        // More tools lists AI Filters first after a face swap; the user goes on without saving.
        activity.moreToolsRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ai_tool_layout).performClick();
        activity.exitDialog.findViewById(R.id.textViewDiscard).performClick();
        // OldToolsTest.open asserts the intent's target class before building, so a wrong screen
        // fails on the class name.
        MainActivity filters = OldToolsTest.open(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(R.id.navigation_ai_filters, filters.binding.navView.getSelectedItemId());

        activity.findViewById(R.id.ivHome).performClick();
        activity.exitDialog.findViewById(R.id.textViewDiscard).performClick();
        MainActivity home = OldToolsTest.open(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        // Home opens MainActivity on the AI portraits tab, while the AI Filters tool opened it on
        // its own tab.
        assertEquals(R.id.navigation_ai_portraits, home.binding.navView.getSelectedItemId());
    }
}
