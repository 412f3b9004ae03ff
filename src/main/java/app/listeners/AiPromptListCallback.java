/*
 * Receives the Retrofit response for the prompt list and shows it on the generator screen. A
 * non-null body becomes both the activity's promptList and the adapter's prompts, so the two refer
 * to the same list, and the adapter is then told to redraw.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.AiImageGeneratorActivity;
import com.beltalio.imagegenerator.models.AIPromptModel;

import java.util.List;

import app.adapter.AiPromptAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AiPromptListCallback implements Callback<List<AIPromptModel>> {
    public final AiImageGeneratorActivity activity;

    public AiPromptListCallback(AiImageGeneratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<List<AIPromptModel>> call,
                                 Response<List<AIPromptModel>> response) {
        List<AIPromptModel> prompts = response.body();
        // Retrofit gives a null body for an unsuccessful response, so an error leaves the old list
        // on screen.
        if (prompts == null) {
            return;
        }
        activity.promptList = prompts;
        AiPromptAdapter adapter = activity.promptAdapter;
        adapter.prompts = prompts;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Call<List<AIPromptModel>> call, Throwable t) {
    }
}
