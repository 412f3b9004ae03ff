/*
 * Second onboarding page; Continue opens HomeActivity.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;
import android.os.Bundle;

import base.DialogHost;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

/**
 * The second welcome page; Continue goes on to the home screen.
 */
public class OnboardinActivityTwo extends DialogHost {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_two);
        findViewById(R.id.btnContinue).setOnClickListener(view -> {
            startActivity(new Intent(OnboardinActivityTwo.this, HomeActivity.class));
            // Finishing removes this page, so Back from the home screen does not return to it.
            finish();
        });
    }
}
