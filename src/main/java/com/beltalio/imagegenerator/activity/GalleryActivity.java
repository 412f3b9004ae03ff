/*
 * Hosts a three-page tab screen of recent, gallery and demo fragments, all given the same module
 * and image URL from the launching intent. onCreate builds the fragments, adds them to the pager
 * adapter in tab order, then attaches tabs whose titles and icons are looked up by position in two
 * parallel arrays. A shared nextClicked flag lets the Next button forward one tap to the fragment
 * on the current page until onResume clears it. A successful result with request code 123 is
 * passed straight back to this activity's caller, closing the screen.
 */
package com.beltalio.imagegenerator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.remote.AdManager;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.adapter.FilterPagerAdapter;

import fragments.DemoFragment;
import fragments.GalleryFragment;
import fragments.RecentFragment;

public class GalleryActivity extends AppCompatActivity {

    /**
     * Indexed by tab position, so its order must match the order fragments are added to the
     * adapter: recent, gallery, demo.
     */
    public final int[] tabIcons = {
            R.drawable.ic_history,
            R.drawable.ic_gallery,
            R.drawable.ic_demo,
    };

    /**
     * Parallel to tabIcons and read by position in the tab configuration strategy, so both arrays
     * must keep the same order and length.
     */
    public final int[] tabTitles = {
            R.string.recent,
            R.string.gallery,
            R.string.demos
    };

    public TabLayout tabLayout;

    public ViewPager2 viewPager;

    /**
     * Set on the first Next tap and cleared in onResume, so further taps do nothing until the
     * screen is resumed again.
     */
    public boolean nextClicked = false;

    public GalleryFragment galleryFragment;
    public RecentFragment recentFragment;
    public DemoFragment demoFragment;

    public String module, imageUrl;



    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Copies the "url" extra into a fresh result intent and finishes, handing the picked image
        // back to this activity's caller; a null data intent throws inside the try and the
        // activity stays open.
        if (requestCode == 123 && resultCode == RESULT_OK) {

            try {
                String url = data.getStringExtra("url");
                Intent intent = new Intent();
                intent.putExtra("url", url);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } catch (Exception e) {

            }

        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.preventScreenshots(getWindow());
        setContentView(R.layout.activity_gallery);

        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // Load native ad
        AdManager.loadNativeAd(R.layout.ad_unified_medium, this, findViewById(R.id.nativeAdLarge));

       // These defaults apply when the intent has no "module" extra; image_url is read only when
       // module is present, and falls back to an empty string.
       module = "editor";
       imageUrl = "";

        if (getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().getString("module") != null) {
                module = this.getIntent().getExtras().getString("module");
                imageUrl = this.getIntent().getExtras().getString("image_url","");
            }
        }


        FilterPagerAdapter viewPagerAdapter = new FilterPagerAdapter(getSupportFragmentManager(), getLifecycle());
        galleryFragment = GalleryFragment.newInstance(module, imageUrl);
        recentFragment = RecentFragment.newInstance(module,imageUrl);
        demoFragment = DemoFragment.newInstance(module,imageUrl);
        // Insertion order fixes the page positions 0, 1 and 2 that the Next handler, the page
        // callback and both tab arrays rely on.
        viewPagerAdapter.fragments.add(recentFragment);
        viewPagerAdapter.fragments.add(galleryFragment);
        viewPagerAdapter.fragments.add(demoFragment);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!nextClicked) {
                    nextClicked = true;

                    // Only pages 0 and 2 forward the tap, because the page callback hides the
                    // button on page 1.
                    if(viewPager.getCurrentItem() == 0)
                        recentFragment.onNextClicked();

                    if(viewPager.getCurrentItem() == 2)
                        demoFragment.onNextClicked();

                }

            }
        });

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout = findViewById(R.id.tabs);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitles[position]);
            }
        });
        // attach creates the tabs from the pager, so the icon loop below has to run after this
        // call.
        tabLayoutMediator.attach();


        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Indexes tabIcons directly, so the tab count must not exceed the array's three
            // entries.
            tab.setIcon(tabIcons[i]);

        }

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // No next button on the gallery tab
                if(position == 1){
                    findViewById(R.id.nextButton).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.nextButton).setVisibility(View.VISIBLE);
                }

            }
        });



        ((TextView) findViewById(R.id.tvTitle)).setText(LocalizedStrings.translate("photos"));
        ((TextView) findViewById(R.id.nextButton)).setText(LocalizedStrings.translate("next"));

    }


    @Override
    public final void onResume() {
        super.onResume();

        // Re-arms the Next button each time the screen comes back to the foreground.
        nextClicked = false;

    }
}
