/*
 * Callers can only read it: there are getters and no setters, so every setting comes from whatever
 * fills the private fields, and an unset style yields null strings and zero numbers.
 */
package com.beltalio.imagegenerator.models;

import java.io.Serializable;

/**
 * A text-to-image style: its preview and the generation settings it adds to a request.
 * Serializable, since it travels as the "selected_style" intent extra.
 */
public class AIStyleSDModel implements Serializable {
    private String image;
    private String title;
    /**
     * additionalPrompt and negative are plain strings; nothing in the class joins them to a user's
     * prompt.
     */
    private String additionalPrompt;
    private String negative;
    private String model;
    private String sampler;
    private String samplingType;
    /**
     * scale is a double and steps an int, so a style missing either reads 0.0 or 0.
     */
    private double scale;
    private int steps;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getAdditionalPrompt() {
        return additionalPrompt;
    }

    public String getNegative() {
        return negative;
    }

    public String getModel() {
        return model;
    }

    public String getSampler() {
        return sampler;
    }

    public String getSamplingType() {
        return samplingType;
    }

    public double getScale() {
        return scale;
    }

    public int getSteps() {
        return steps;
    }
}
