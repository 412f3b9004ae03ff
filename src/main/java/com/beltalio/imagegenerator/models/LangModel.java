/*
 * Holds a language code and an image url behind getters only; both stay null unless something
 * fills the private fields.
 */
package com.beltalio.imagegenerator.models;

/**
 * A language the app offers; its display name is the translation of "language_code_<code>".
 */
public class LangModel {
    private String languageCode;
    private String imageUrl;

    public String getLanguageCode() {
        return languageCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
