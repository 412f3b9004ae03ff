package com.beltalio.imagegenerator.models;

/**
 * An AI filter category, shown as one tab of the filters screen.
 */
public class AIFiltersCategoryModel {
    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
