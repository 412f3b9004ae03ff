/*
 * Keeps a template's values behind getters only. Nothing in the class assigns them, so an unset
 * faceCount reads 0, premium reads false and the strings read null.
 */
package com.beltalio.imagegenerator.models;

import java.io.Serializable;

/**
 * A face swap template. Serializable, since lists of them travel as intent extras.
 */
public class AIFaceswapModel implements Serializable {
    private String code;
    private String imageUrl;
    private boolean premium;
    private int faceCount;

    public String getCode() {
        return code;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isPremium() {
        return premium;
    }

    public int getFaceCount() {
        return faceCount;
    }
}
