/*
 * Retrofit calls onResponse for every HTTP answer, including error statuses, whose body() is null.
 * A null body returns early and leaves the styles untouched. Otherwise the same list object
 * becomes both activity.styles and the adapter's styles before a full refresh.
 */
package listeners;

import com.beltalio.imagegenerator.activity.AiGenerateActivity;
import com.beltalio.imagegenerator.models.AIStyleSDModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the style list on the AI generate screen from the server response; a failed call keeps
 * the list as it was.
 */
public final class StylesCallback implements Callback<List<AIStyleSDModel>> {
    public final AiGenerateActivity activity;

    public StylesCallback(AiGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<List<AIStyleSDModel>> call, Response<List<AIStyleSDModel>> response) {
        List<AIStyleSDModel> allStyles = response.body();
        if (allStyles == null) {
            return;
        }
        activity.styles = allStyles;
        // One list is shared rather than copied, so the activity and the adapter always refer to
        // the same styles.
        activity.styleAdapter.styles = allStyles;
        activity.styleAdapter.notifyDataSetChanged();
    }

    /**
     * A network or parsing failure is ignored, so the previous styles stay on screen.
     */
    @Override
    public final void onFailure(Call<List<AIStyleSDModel>> call, Throwable t) {
    }
}
