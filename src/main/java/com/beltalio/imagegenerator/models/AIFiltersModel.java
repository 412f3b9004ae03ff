/*
 * Keeps one filter's values behind getters only. Nothing in the class assigns them, so an unset
 * styleIndex reads 0, premium reads false, and image and title read null.
 */
package com.beltalio.imagegenerator.models;

/**
 * An AI filter: the style index sent with the request, its preview image and title.
 */
public class AIFiltersModel {
    private int styleIndex;
    private String image;
    private String title;
    private boolean premium;

    public int getStyleIndex() {
        return styleIndex;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPremium() {
        return premium;
    }
}
