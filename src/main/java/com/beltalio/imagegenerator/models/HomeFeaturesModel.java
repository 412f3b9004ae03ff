/*
 * Immutable card data, fixed for good by the constructor. The two int values are drawable resource
 * ids, resolved against the app's resources when the card is drawn; DrawableRes only lets lint
 * flag other ints.
 */
package com.beltalio.imagegenerator.models;

import androidx.annotation.DrawableRes;

/**
 * A home feature card: code, preview drawable, two title lines and the try-now button background.
 */
public class HomeFeaturesModel {
    private final String code;
    private final int image;
    private final String titleOne;
    private final String titleTwo;
    private final int buttonBackground;

    /**
     * image is the second argument and buttonBackground the last, both ints, so passing them
     * swapped still compiles.
     */
    public HomeFeaturesModel(String code, @DrawableRes int image, String titleOne, String titleTwo,
                             @DrawableRes int buttonBackground) {
        this.code = code;
        this.image = image;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.buttonBackground = buttonBackground;
    }

    public String getCode() {
        return code;
    }

    public int getImage() {
        return image;
    }

    public String getTitleOne() {
        return titleOne;
    }

    public String getTitleTwo() {
        return titleTwo;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }
}
