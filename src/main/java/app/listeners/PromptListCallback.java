/*
 * Fills the generate screen's prompt list from a Retrofit response; the same list is stored on the
 * activity and on the adapter, which is then redrawn.
 */
package app.listeners;

import android.util.Log;

import com.beltalio.imagegenerator.activity.AiGenerateActivity;
import com.beltalio.imagegenerator.models.AIPromptModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PromptListCallback implements Callback<List<AIPromptModel>> {
    public final AiGenerateActivity activity;

    public PromptListCallback(AiGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<List<AIPromptModel>> call, Response<List<AIPromptModel>> response) {
        List<AIPromptModel> allPrompts = response.body();
        // A null body, as Retrofit gives for an error response, leaves the current list unchanged.
        if (allPrompts == null) {
            return;
        }
        activity.prompts = allPrompts;
        activity.promptAdapter.prompts = allPrompts;
        activity.promptAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Call<List<AIPromptModel>> call, Throwable t) {
        // Network failures are only logged; the screen keeps whatever prompts it had.
        Log.i("FAIL", "FAILED to connect");
    }
}
