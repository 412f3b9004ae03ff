package startup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.remote.LocalizedStrings;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.tabs.TabLayout;
import com.beltalio.imagegenerator.activity.FaceswapListActivity;

import app.listeners.FaceswapCategoryCallback;

import guard.LoadGuard;

import storage.Repository;

/**
 * Shared callback; each entry point casts {@code target} to the type it expects.
 */
public final class TabConfigurator implements LoadGuard.Block, com.google.android.material.tabs.d_2.b_2 {
    public final Object target;

    public TabConfigurator(Object target) {
        this.target = target;
    }

    @Override
    public final void e(TabLayout.g_2 tab, int i) {
        FaceswapListActivity activity = ((FaceswapCategoryCallback) this.target).activity;
        String str = LocalizedStrings.translate(activity.categories.get(i).getTitle());
        // The tab gets its text even if inflation yields no view.
        tab.a(str);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.template_tab_item, null);
        String str2 = activity.categories.get(i).getCode();
        if (inflate != null) {
            TextView textView = (TextView) inflate.findViewById(R.id.tab_title);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.tab_icon);
            textView.setText(str);
            String iconUrl = "https://cdn.example/icons/" + str2 + ".png";
            ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.b(activity).c(activity).m(iconUrl).f()).E(imageView);
            tab.e = inflate;
            // A tab that already has a view is refreshed so the custom view appears.
            TabLayout.i_2 tabView = tab.h;
            if (tabView != null) {
                tabView.d();
            }
        }
        // add(i, …) inserts at position i. Tabs must be configured in ascending order, or the URLs
        // shift and i greater than the size throws. The code is recorded even when inflation
        // failed.
        activity.tabUrls.add(i, str2);
    }

    @Override
    public final Object execute() {
        return ((Repository) this.target).snapshot();
    }
}
