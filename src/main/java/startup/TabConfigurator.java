/*
 * Configures each tab of the face-swap category pager. A tab gets the translated category title, a
 * custom view whose icon Glide loads from the CDN, and the category code recorded at the tab's
 * position in the activity's tabUrls list.
 */
package startup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.remote.AppConfig;
import app.remote.LocalizedStrings;

import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.beltalio.imagegenerator.activity.FaceswapListActivity;

import app.listeners.FaceswapCategoryCallback;

/**
 * Shared callback; each entry point casts {@code target} to the type it expects.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final Object target;

    public TabConfigurator(Object target) {
        this.target = target;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        FaceswapListActivity activity = ((FaceswapCategoryCallback) this.target).activity;
        String str = LocalizedStrings.translate(activity.categories.get(i).getTitle());
        tab.setText(str);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.template_tab_item, null);
        String str2 = activity.categories.get(i).getCode();
        // If inflation yields no view, the tab keeps only its text label, but its code is still
        // recorded below.
        if (inflate != null) {
            TextView textView = (TextView) inflate.findViewById(R.id.tab_title);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.tab_icon);
            textView.setText(str);
            // Example: a category code of "anime" gives cdnBaseUrl followed by "icons/anime.png".
            String iconUrl = AppConfig.cdnBaseUrl + "icons/" + str2 + ".png";
            Glide.with(activity).load(iconUrl).into(imageView);
            // Setting the custom view refreshes a tab that already has a view, so it appears.
            tab.setCustomView(inflate);
        }
        // add(i, ...) inserts rather than replaces, so i must not exceed the current list size.
        // Tabs configured out of order throw IndexOutOfBoundsException.
        activity.tabUrls.add(i, str2);
    }
}
