/*
 * Shows the result screen with a medium native ad. The back and home buttons both run an
 * interstitial under the "final_result" placement, then open the image generator and close this
 * screen.
 */
package com.beltalio.imagegenerator.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import app.remote.AdManager;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import base.DialogHost;

public class FinalActivity extends DialogHost {


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_final);

        AdManager.loadNativeAd(R.layout.ad_unified_medium, this, (ViewGroup) findViewById(R.id.nativeAdLarge));

        findViewById(R.id.ivBack).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btnHome).setOnClickListener(new HomeClickListener(this));
    }
}
