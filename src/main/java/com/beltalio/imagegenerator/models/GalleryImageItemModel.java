/*
 * Immutable: title and path are final and fixed by the constructor; nothing checks that the path
 * exists or can be read.
 */
package com.beltalio.imagegenerator.models;

/**
 * A picture of the device gallery: its title and file path.
 */
public class GalleryImageItemModel {
    private final String title;
    private final String filePath;

    public GalleryImageItemModel(String title, String filePath) {
        this.title = title;
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }
}
