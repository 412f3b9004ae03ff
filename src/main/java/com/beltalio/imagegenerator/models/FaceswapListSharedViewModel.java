/*
 * The LiveData starts out holding an empty list, so the first add copies an empty list instead of
 * failing.
 */
package com.beltalio.imagegenerator.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the face swap list screen's categories to its tab fragments; the fragment at tab i reads
 * category i.
 */
public class FaceswapListSharedViewModel extends ViewModel {
    public final MutableLiveData<List<AIFaceswapCategoryModel>> faceSwapList = new MutableLiveData<>(new ArrayList<>());

    /**
     * Copies the list, appends to the copy and sets it, so observers get a new list object per
     * add. setValue needs the main thread, and adding the same category twice lists it twice.
     */
    public void addFaceSwapModel(AIFaceswapCategoryModel category) {
        List<AIFaceswapCategoryModel> categories = new ArrayList<>(faceSwapList.getValue());
        categories.add(category);
        faceSwapList.setValue(categories);
    }
}
