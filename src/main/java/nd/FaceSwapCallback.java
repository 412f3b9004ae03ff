/*
 * Retrofit callback that adds the server's categories to the home fragment's existing list and
 * then refreshes its adapter.
 */
package nd;

import android.view.View;

import com.beltalio.imagegenerator.activity.ui.home.HomeFragment;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the home screen's face swap categories and stops the loader, whatever the answer.
 */
public final class FaceSwapCallback implements Callback<List<AIFaceswapCategoryModel>> {
    public final HomeFragment fragment;

    public FaceSwapCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<AIFaceswapCategoryModel>> call, Response<List<AIFaceswapCategoryModel>> response) {
        // The adapter holds the fragment's list, so the categories are added to that same list.
        if (response.body() != null) {
            // addAll appends rather than replaces, so whatever the list already held stays in
            // front.
            fragment.faceSwapCategories.addAll(response.body());
            fragment.faceSwapAdapter.notifyDataSetChanged();
        }
        // Hidden outside the null check, so a response without a body also stops the loader.
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<List<AIFaceswapCategoryModel>> call, Throwable t) {
        fragment.loadingView.setVisibility(View.GONE);
    }
}
