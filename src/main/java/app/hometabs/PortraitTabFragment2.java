/*
 * Overrides the tab's template source so the grid built by TrendingTabFragment shows the items of
 * the shared view model's faceSwapList, flattened in category order.
 */
package app.hometabs;

import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.AIFaceswapModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The portrait home tab: the templates of every face template category, category after category.
 */
public class PortraitTabFragment2 extends TrendingTabFragment {
    public List<AIFaceswapCategoryModel> categories;

    @Override
    public List<AIFaceswapModel> shownTemplates() {
        // Read from the shared model once and then kept, so a later change to faceSwapList is not
        // seen by this fragment.
        if (categories == null) {
            categories = sharedModel().faceSwapList.getValue();
        }
        if (categories == null) {
            return new ArrayList<>();
        }
        List<AIFaceswapModel> all = new ArrayList<>();
        for (AIFaceswapCategoryModel category : categories) {
            // A category with a null item list is skipped rather than passed to addAll.
            if (category.getItems() != null) {
                all.addAll(category.getItems());
            }
        }
        return all;
    }
}
