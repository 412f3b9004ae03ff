/*
 * Builds the home screen against the local backend and checks its template tabs. Tapping a
 * template with two or more faces must open FaceSwapViewActivity, paged over the same template
 * list, at that template's position, with one add-face slot per face. When the catalogue request
 * fails, the loading dialog must still close and no tabs are made. Read-media permission is
 * granted and the looper drained before the activity is built.
 */
package com.beltalio.imagegenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalio.imagegenerator.models.AIFaceswapModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.hometabs.TrendingTabFragment;
import app.remote.AppConfig;

/** The home screen's template tabs, against the AI backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends BackendScreenTest {
    @Test
    public void multiFaceTemplateOpensItsPager() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Two tabs appear once the catalogue arrives; until then the pager adapter is empty.
        await(() -> home.pagerAdapter.getItemCount() == 2);
        // The portrait tab holds every category's templates.
        home.viewPager.setCurrentItem(1, false);
        // Fragments build their views lazily, so the second tab's view is awaited after switching
        // to it.
        await(() -> home.pagerAdapter.fragments.get(1).getView() != null);
        TrendingTabFragment portraits = (TrendingTabFragment) home.pagerAdapter.fragments.get(1);
        List<AIFaceswapModel> templates = portraits.shownTemplates();
        int index = 0;
        // Walks to the first template with at least two faces; if the catalogue had none, get
        // would throw IndexOutOfBoundsException.
        while (templates.get(index).getFaceCount() < 2) {
            index++;
        }
        RecyclerView grid = (RecyclerView) portraits.getView();
        grid.scrollToPosition(index);
        // Scrolling and then draining the looper lets the RecyclerView lay out that row; without
        // it findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(FaceSwapViewActivity.class.getName(), next[0].getComponent().getClassName());

        FaceSwapViewActivity pager = Robolectric.buildActivity(FaceSwapViewActivity.class, next[0]).setup().get();
        // The pager holds the whole shown list and opens on the tapped index, with one add-face
        // slot per face of that template.
        assertEquals(templates.size(), pager.itemsPager.getAdapter().getItemCount());
        assertEquals(index, pager.itemsPager.getCurrentItem());
        assertEquals(templates.get(index).getFaceCount(), pager.addFaceAdapter.getItemCount());
    }

    @Test
    public void catalogueErrorClosesTheLoadingDialogWithNoTabs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(Looper.getMainLooper()).idle();
        // The catalogue answers 404 under this base, so its body is null.
        AppConfig.sdApiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing/";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> !home.loadingDialog.isShowing());
        // Repeated after await because await returns quietly on timeout.
        assertFalse(home.loadingDialog.isShowing());
        assertEquals(0, home.pagerAdapter.getItemCount());
    }
}
