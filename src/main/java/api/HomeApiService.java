/*
 * Retrofit interface declaring the GET endpoints of the catalogue service. Each method returns a
 * Call the caller must enqueue or execute, and the JSON body is turned into the named model types
 * by the Gson converter that ApiClient adds.
 */
package api;

import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.AIFiltersCategoryModel;
import com.beltalio.imagegenerator.models.AIFiltersModel;
import com.beltalio.imagegenerator.models.AIPromptModel;
import com.beltalio.imagegenerator.models.AIStyleSDModel;
import com.beltalio.imagegenerator.models.FacesHomeTabModel;
import com.beltalio.imagegenerator.models.LangModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The catalogue JSON behind the home, face swap, filters, text-to-image and language screens,
 * relative to ApiClient's base URL.
 */
public interface HomeApiService {
    /**
     * The paths have no leading slash, so Retrofit resolves them under the base URL's own path
     * rather than from the host's root.
     */
    @GET("api/home-tabs")
    Call<FacesHomeTabModel> getHomeTabs();

    /**
     * getCategories and getFaceSwapCategories share a return type but read different paths, as do
     * getAiFilters and getFilters below.
     */
    @GET("api/categories")
    Call<List<AIFaceswapCategoryModel>> getCategories();

    @GET("api/faceswap-categories")
    Call<List<AIFaceswapCategoryModel>> getFaceSwapCategories();

    @GET("api/ai-filters")
    Call<List<AIFiltersModel>> getAiFilters();

    @GET("api/filters")
    Call<List<AIFiltersModel>> getFilters();

    @GET("api/filter-categories")
    Call<List<AIFiltersCategoryModel>> getFilterCategories();

    @GET("api/styles")
    Call<List<AIStyleSDModel>> getStyles();

    @GET("api/prompts")
    Call<List<AIPromptModel>> getPrompts();

    @GET("api/languages")
    Call<List<LangModel>> getLanguages();
}
