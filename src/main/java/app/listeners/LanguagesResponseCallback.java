/*
 * Handles the Retrofit reply listing languages. A non-null list is shown in a two-column grid
 * through a LanguageAdapter, the entry matching AppConfig.currentLanguage is preselected, and the
 * save button is revealed. A null body or a failed call shows a translated "went_wrong" toast
 * instead.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.LanguageAdapter;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;

import com.beltalio.imagegenerator.activity.LanguagesActivity;
import com.beltalio.imagegenerator.models.LangModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LanguagesResponseCallback implements Callback<List<LangModel>> {
    public final LanguagesActivity activity;

    public LanguagesResponseCallback(LanguagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<List<LangModel>> call, Response<List<LangModel>> response) {
        List<LangModel> languages = response.body();
        // The body is stored before the null check, so a null reply also clears the activity's
        // language list.
        activity.languages = languages;
        if (languages != null) {
            activity.languageAdapter = new LanguageAdapter(activity, languages);
            activity.binding.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            activity.binding.recyclerView.setAdapter(activity.languageAdapter);
            // An empty current language skips preselection, and nothing is highlighted.
            if (!AppConfig.currentLanguage.isEmpty()) {
                LanguageAdapter adapter = activity.languageAdapter;
                String languageCode = AppConfig.currentLanguage;
                int i = 0;
                // The first entry whose code equals the current language wins; entries with a null
                // code are skipped. With no match, the selection stays as the adapter created it.
                for (int size = adapter.languages.size(); i < size; ++i) {
                    if (adapter.languages.get(i).getLanguageCode() != null && adapter.languages.get(i).getLanguageCode().equals(languageCode)) {
                        adapter.selectedIndex = i;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            // The save button appears only after a list has loaded.
            activity.binding.btnSave.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(activity, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(Call<List<LangModel>> call, Throwable t) {
        String text = LocalizedStrings.translate("went_wrong");
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
