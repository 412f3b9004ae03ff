/*
 * Loads the style list into the image generator screen from a Retrofit response, storing the same
 * list on the activity and the style adapter before redrawing it.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.AiImageGeneratorActivity;
import com.beltalio.imagegenerator.models.AIStyleSDModel;

import java.util.List;

import app.adapter.StyleAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StyleListCallback implements Callback<List<AIStyleSDModel>> {
    public final AiImageGeneratorActivity activity;

    public StyleListCallback(AiImageGeneratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<List<AIStyleSDModel>> call,
                                 Response<List<AIStyleSDModel>> response) {
        List<AIStyleSDModel> styles = response.body();
        // A null body, which Retrofit returns for error responses, keeps the styles already shown;
        // failures are ignored too.
        if (styles == null) {
            return;
        }
        activity.styleList = styles;
        StyleAdapter adapter = activity.styleAdapter;
        adapter.styles = styles;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Call<List<AIStyleSDModel>> call, Throwable t) {
    }
}
