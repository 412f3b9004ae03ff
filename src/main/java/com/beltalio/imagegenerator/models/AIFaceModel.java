/*
 * Holds one preset face's image URL, read only through its getter.
 */
package com.beltalio.imagegenerator.models;

/**
 * A preset face from the sd_faces_json setting.
 */
public class AIFaceModel {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
