package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.beltalio.imagegenerator.activity.ImageResultActivity;
import com.beltalio.imagegenerator.models.AIFaceswapModel;

import app.adapter.ToolPagerAdapter;
import portrait.PortraitTabFragment;

/**
 * Selects the tab of the category that holds the template whose code is code, then refreshes the
 * previous and new pages and scrolls each to its selected item.
 */
public final class SelectTabRunnable implements Runnable {
    public final ImageResultActivity activity;
    public final String code;

    public SelectTabRunnable(ImageResultActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        String target = this.code;
        // A null or empty code leaves the current tab unchanged.
        if (target == null) {
            return;
        }
        if (!target.equalsIgnoreCase("")) {
            ImageResultActivity context = activity;
            // target is a template's code (AppConfig.selectedFaceSwapCode): the category that holds
            // it gives the index used as tab, pager page and fragment index alike. A template that
            // no category holds leaves the current tab unchanged.
            int code = -1;
            for (int i = 0; i < context.faceSwapCategories.size(); i++) {
                for (AIFaceswapModel template : context.faceSwapCategories.get(i).getItems()) {
                    if (target.equals(template.getCode())) {
                        code = i;
                    }
                }
            }
            if (code < 0) {
                return;
            }
            TabLayout.Tab tab = context.facesTabs.getTabAt(code);
            context.facesTabs.selectTab(tab, true);
            // selectedIndex -1 means nothing was selected before, so only the new page is
            // refreshed.
            if (context.selectedIndex > -1) {
                ToolPagerAdapter adapter = (ToolPagerAdapter) context.facesViewPager.getAdapter();
                int index = context.selectedIndex;
                PortraitTabFragment fragment = (PortraitTabFragment) adapter.fragments.get(index);
                RecyclerView.Adapter recyclerAdapter = fragment.adapter;
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                    fragment.recyclerView.getLayoutManager().scrollToPosition(fragment.adapter.selectedPosition);
                }
            }
            context.facesViewPager.setCurrentItem(code);
            context.selectedIndex = code;
            ToolPagerAdapter adapter = (ToolPagerAdapter) context.facesViewPager.getAdapter();
            PortraitTabFragment fragment = (PortraitTabFragment) adapter.fragments.get(code);
            RecyclerView.Adapter recyclerAdapter = fragment.adapter;
            // A fragment whose adapter is still null is neither refreshed nor scrolled.
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
                fragment.recyclerView.getLayoutManager().scrollToPosition(fragment.adapter.selectedPosition);
            }
        }
    }
}
