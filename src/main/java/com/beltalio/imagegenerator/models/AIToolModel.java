/*
 * Immutable: the constructor fixes all three values for good. image is a drawable resource id, not
 * a url, and DrawableRes only lets lint flag other ints, so any int still compiles.
 */
package com.beltalio.imagegenerator.models;

import androidx.annotation.DrawableRes;

/**
 * A tool button: title, tool code and drawable.
 */
public class AIToolModel {
    private final String title;
    private final String code;
    private final int image;

    public AIToolModel(String title, String code, @DrawableRes int image) {
        this.title = title;
        this.code = code;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public int getImage() {
        return image;
    }
}
