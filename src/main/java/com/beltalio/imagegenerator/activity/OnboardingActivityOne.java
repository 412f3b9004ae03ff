/*
 * Shows the first onboarding layout; tapping its continue button opens OnboardinActivityTwo with a
 * slide-in-from-right transition, and this activity is not finished, so it stays on the back
 * stack.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.DialogHost;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

public class OnboardingActivityOne extends DialogHost {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_one);
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OnboardingActivityOne.this, OnboardinActivityTwo.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
