/*
 * Wraps one image string, fixed in the constructor and returned unchanged by getImage.
 */
package com.beltalio.imagegenerator.models;

/**
 * A demo picture offered in the gallery.
 */
public class DemoImagesModel {
    private String image;

    public DemoImagesModel(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
