/*
 * Pairs a preview url with its prompt text, read through getters only; both stay null until
 * something fills the private fields.
 */
package com.beltalio.imagegenerator.models;

/**
 * A sample text-to-image prompt with its preview picture.
 */
public class AIPromptModel {
    private String previewUrl;
    private String prompt;

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getPrompt() {
        return prompt;
    }
}
