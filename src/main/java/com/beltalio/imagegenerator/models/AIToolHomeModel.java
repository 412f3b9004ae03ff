/*
 * Immutable: all three values are final and fixed once by the constructor, and code and image are
 * read back unchanged through their getters.
 */
package com.beltalio.imagegenerator.models;

/**
 * A home screen tool from the home_ai_tools setting: title, tool code and image url.
 */
public class AIToolHomeModel {
    private final String title;
    private final String code;
    private final String image;

    public AIToolHomeModel(String title, String code, String image) {
        this.title = title;
        this.code = code;
        this.image = image;
    }

    public String getCode() {
        return code;
    }

    public String getImage() {
        return image;
    }
}
