/*
 * Holds one face swap category as read-only data. getItems returns the stored list itself, so
 * changes made to it by callers change this model.
 */
package com.beltalio.imagegenerator.models;

import java.util.ArrayList;

/**
 * A face swap category: its code, title (a translation key), image and templates.
 */
public class AIFaceswapCategoryModel {
    private String code;
    private String title;
    private String imageUrl;
    private ArrayList<AIFaceswapModel> items;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<AIFaceswapModel> getItems() {
        return items;
    }
}
