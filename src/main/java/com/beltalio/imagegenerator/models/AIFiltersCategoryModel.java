/*
 * Groups filters under a code and a title. getItems hands back the held list itself, not a copy,
 * so changes made through it change the category.
 */
package com.beltalio.imagegenerator.models;

import java.util.ArrayList;

/**
 * An AI filter category, shown as one tab of the filters screen with its filters.
 */
public class AIFiltersCategoryModel {
    private String code;
    private String title;
    private ArrayList<AIFiltersModel> items;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<AIFiltersModel> getItems() {
        return items;
    }
}
