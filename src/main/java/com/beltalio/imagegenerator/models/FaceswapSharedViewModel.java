/*
 * Trending templates start unset (null) and categories start as an empty list; the setters swap in
 * whole lists.
 */
package com.beltalio.imagegenerator.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the fetched face swap templates and categories from a screen to its tab fragments; the
 * fragment at tab i reads category i.
 */
public class FaceswapSharedViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<AIFaceswapModel>> trendingTemplates = new MutableLiveData<>();
    public final MutableLiveData<List<AIFaceswapCategoryModel>> faceSwapList = new MutableLiveData<>(new ArrayList<>());

    public void setTrendingTemplates(ArrayList<AIFaceswapModel> templates) {
        trendingTemplates.setValue(templates);
    }

    /**
     * Stores the caller's list itself. A later add copies it first, so this model never changes
     * that list.
     */
    public void setFaceSwapList(ArrayList<AIFaceswapCategoryModel> categories) {
        faceSwapList.setValue(categories);
    }

    /**
     * Copy, append, set: observers get a new list object, and setValue must be called on the main
     * thread.
     */
    public void addFaceSwapModel(AIFaceswapCategoryModel category) {
        List<AIFaceswapCategoryModel> categories = new ArrayList<>(faceSwapList.getValue());
        categories.add(category);
        faceSwapList.setValue(categories);
    }
}
