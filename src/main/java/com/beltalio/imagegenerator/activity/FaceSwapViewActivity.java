/*
 * Shows a horizontally paged carousel of face swap templates received through the intent. It adds
 * a 1-based position counter, a total count, and a reversed horizontal strip of empty face slots
 * whose count also comes from the intent. Paging updates selectedUrl from the item at the reported
 * position and reloads it through Glide, so itemList must line up with the pager adapter's pages.
 * The starting page comes from the launching intent as well.
 */
package com.beltalio.imagegenerator.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.AddFaceAdapter;
import adapter.FaceSwapPagerAdapter;

import base.DialogHost;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.beltalio.imagegenerator.models.AddFaceItemModel;

import java.util.ArrayList;
import java.util.List;

public class FaceSwapViewActivity extends DialogHost {
    public static final int INITIAL_POSITION = 0;
    public String selectedUrl;
    public RecyclerView faceAddRecycler;
    public AddFaceAdapter addFaceAdapter;
    public int currentItem;
    public TextView totalText, currentPositionText;
    public ViewPager2 itemsPager;
    public List<AIFaceswapModel> itemList = new ArrayList<>();

    /**
     * Requests selectedUrl as a bitmap through Glide, bound to this activity's lifecycle; each
     * call starts a new request into a fresh target.
     */
    public final void loadSelectedImage() {

        Glide.with(this)
                .asBitmap()
                .load(selectedUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The loaded bitmap is not used here.
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_face_swap_view);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceSwapViewActivity.this.onBackPressed();
            }
        });

        selectedUrl = getIntent().getStringExtra("selected_url");
        // The list must arrive as a Serializable under "itemList"; the cast to the element type is
        // unchecked.
        itemList = (List<AIFaceswapModel>) getIntent().getSerializableExtra("itemList");
        currentItem = getIntent().getIntExtra("currentItem", 0);

        String title = getIntent().getStringExtra("title");
        // Without the extra, two face slots are created, each with both fields null; a count of
        // zero or less leaves the strip empty.
        int faceCount = getIntent().getIntExtra("face_count", 2);
        List<AddFaceItemModel> addFaceItemModelList = new ArrayList<>();
        for (int i = 0; i < faceCount; i++) {
            addFaceItemModelList.add(new AddFaceItemModel(null, null));
        }
        faceAddRecycler = findViewById(R.id.rvAdd);
        addFaceAdapter = new AddFaceAdapter(addFaceItemModelList);
        faceAddRecycler.setHasFixedSize(true);
        // reverseLayout true lays the slots out starting from the right edge.
        faceAddRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        faceAddRecycler.setAdapter(addFaceAdapter);

        currentPositionText = findViewById(R.id.currentPosition);
        totalText = findViewById(R.id.textTotal);

        itemsPager = findViewById(R.id.itemsViewPager);
        FaceSwapPagerAdapter faceSwapPagerAdapter = new FaceSwapPagerAdapter(this, itemList);
        itemsPager.setAdapter(faceSwapPagerAdapter);
        // Turning off clipping lets neighbouring pages show at the sides instead of being cut at
        // the pager's bounds.
        itemsPager.setClipChildren(false);
        itemsPager.setClipToPadding(false);

        // Keeps three pages on each side of the current one laid out, so the side previews exist
        // before they are scrolled to.
        itemsPager.setOffscreenPageLimit(3);
        // Child 0 of a ViewPager2 is its internal RecyclerView; disabling its overscroll removes
        // the edge glow at either end.
        itemsPager.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // false jumps straight to the starting page with no scroll animation.
        itemsPager.setCurrentItem(currentItem, false);

        CompositePageTransformer resource = new CompositePageTransformer();
        // Puts 40 pixels (10*2 + 10*2) between pages as they are offset.
        resource.addTransformer(new MarginPageTransformer((int) (10 * 2 + 10 * 2)));
        // Together with the margin, side pages are also scaled down vertically.
        resource.addTransformer(new ScalePageTransformer());

        itemsPager.setPageTransformer(resource);


        ViewPager2.OnPageChangeCallback recyclerViewOnPageChangeListener = new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the position of the leftmost visible page. During a drag from page 0 to
                // page 1, the counter shows 1 until page 1 fully settles and then shows 2. This
                // fires on every scroll frame, so selectedUrl and the image request are renewed
                // repeatedly.
                currentItem = i + 1;
                currentPositionText.setText(String.valueOf(i + 1));
                selectedUrl = itemList.get(i).getImageUrl();
                loadSelectedImage();

            }

            @Override
            public void onPageSelected(int i) {

            }
        };
        itemsPager.registerOnPageChangeCallback(recyclerViewOnPageChangeListener);

        // Initial labels shown before any scroll callback; the first value is the currentItem
        // extra as passed.
        currentPositionText.setText(currentItem + "");
        totalText.setText(itemList.size() + "");

        loadSelectedImage();
    }


}
