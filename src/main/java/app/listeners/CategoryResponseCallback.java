/*
 * Handles the Retrofit reply that lists the face-swap categories. It stores them on the activity
 * and builds one portrait page per category, each holding that category's templates in shuffled
 * order. It then attaches tabs titled with the translated category names. About 100 ms later it
 * hands off to SelectTabRunnable to jump to the tab of the activity's faceSwapTarget template. A
 * null body or a failed call leaves the screen untouched.
 */
package app.listeners;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.beltalio.imagegenerator.activity.ImageResultActivity;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.AIFaceswapModel;

import portrait.PortraitTabFragment;
import app.remote.LocalizedStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoryResponseCallback implements Callback<List<AIFaceswapCategoryModel>> {
    public final ImageResultActivity activity;

    public CategoryResponseCallback(ImageResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<List<AIFaceswapCategoryModel>> call, Response<List<AIFaceswapCategoryModel>> response) {
        List<AIFaceswapCategoryModel> faceSwapCategories = response.body();
        // A null body, such as an error response, returns before any activity state is touched.
        if (faceSwapCategories == null) {
            return;
        }
        activity.faceSwapCategories = faceSwapCategories;
        for (int i = 0; i < activity.faceSwapCategories.size(); i++) {
            ArrayList<AIFaceswapModel> items = activity.faceSwapCategories.get(i).getItems();
            PortraitTabFragment portraitFragment = new PortraitTabFragment();
            String item = activity.faceSwapCategories.get(i).getCode();
            // The shuffle gives each category page a fresh random template order every time this
            // response is handled.
            Collections.shuffle(items);
            portraitFragment.templates = items;
            portraitFragment.categoryCode = item;
            // Fragments are appended in category order, so fragment i, pager page i and tab i all
            // belong to category i.
            activity.facesPagerAdapter.fragments.add(portraitFragment);
        }
        // The adapter must be set before TabLayoutMediator.attach, which throws if the ViewPager2
        // has no adapter yet.
        activity.facesViewPager.setAdapter(activity.facesPagerAdapter);
        new TabLayoutMediator(activity.facesTabs, activity.facesViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(LocalizedStrings.translate(activity.faceSwapCategories.get(position).getTitle()));
                // faceSwapResults is filled by position so a category code can be mapped back to its tab
                // index.
                activity.faceSwapResults.add(position, activity.faceSwapCategories.get(position).getCode());
            }
        }).attach();
        activity.fromGallery = true;
        String targetTab = activity.faceSwapTarget;
        // new Handler() binds to the calling thread's looper. Retrofit delivers callbacks on
        // Android's main thread, so the tab selection runs there after the pages and tabs exist.
        new Handler().postDelayed(new SelectTabRunnable(activity, targetTab), 100);
    }

    /**
     * On failure the pager stays empty and the user gets no message.
     */
    @Override
    public final void onFailure(Call<List<AIFaceswapCategoryModel>> call, Throwable t) {

    }
}
