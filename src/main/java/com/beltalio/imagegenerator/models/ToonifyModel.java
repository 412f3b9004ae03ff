/*
 * Immutable: the constructor fixes all four values. image, code and index have getters, so one
 * style carries both a string code and a numeric index.
 */
package com.beltalio.imagegenerator.models;

/**
 * A toonify style: name, preview url, style code and style index.
 */
public class ToonifyModel {
    private final String name;
    private final String image;
    private final String code;
    private final int index;

    public ToonifyModel(String name, String image, String code, int index) {
        this.name = name;
        this.image = image;
        this.code = code;
        this.index = index;
    }

    public String getImage() {
        return image;
    }

    public String getCode() {
        return code;
    }

    public int getIndex() {
        return index;
    }
}
