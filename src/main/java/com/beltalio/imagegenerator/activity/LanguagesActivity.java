/*
 * Shows the list of app languages with a native ad when the device is online, and a no-internet
 * panel with a retry button when it is not. onCreate builds the view binding by hand: it checks
 * each required view in order and throws, naming the first missing ID. It then wires the buttons
 * and calls updateContentState, which the retry button calls again. When the screen is opened from
 * the splash screen, the back arrow is hidden and the back key is ignored.
 */
package com.beltalio.imagegenerator.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LanguageAdapter;
import app.listeners.LanguagesBackClickListener;
import app.listeners.LanguagesResponseCallback;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;
import app.remote.RemoteConfigLoader;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;
import com.beltalio.imagegenerator.models.LangModel;

import handlers.ViewClickListener;

import base.DialogHost;

import java.util.List;

import api.ApiClient;
import api.HomeApiService;

import databinding.ActivityLanguagesBinding;

import network.NetworkUtils;

import views.ViewFinder;

import app.remote.AdManager;

public class LanguagesActivity extends DialogHost {
    public List<LangModel> languages;
    public ActivityLanguagesBinding binding;
    public HomeApiService apiService;
    public static final int DEFAULT_FLAG = 0;
    public LanguageAdapter languageAdapter;


    /**
     * Read from the isSplash extra; defaults to false when the extra is absent.
     */
    public boolean fromSplash = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.preventScreenshots(getWindow());
        // Inflated without a parent, so every view can be checked before the root becomes the
        // content view.
        View view = getLayoutInflater().inflate(R.layout.activity_languages, null, false);
        // Each required view is looked up in turn; the first one missing is reported below
        int missingId = R.id.ad;
        RelativeLayout ad = (RelativeLayout) ViewFinder.findView(R.id.ad, view);
        if (ad != null) {
            missingId = R.id.btnSave;
            TextView btnSave = (TextView) ViewFinder.findView(R.id.btnSave, view);
            if (btnSave != null) {
                missingId = R.id.ivBack;
                ImageView ivBack = (ImageView) ViewFinder.findView(R.id.ivBack, view);
                if (ivBack != null) {
                    missingId = R.id.lang_title;
                    // lang_title, nointernetimg, nointernetmsg and toolbar are only checked for
                    // presence; they are not stored in the binding.
                    if ((TextView) ViewFinder.findView(R.id.lang_title, view) != null) {
                        // The cast requires the layout's top element to be a ConstraintLayout.
                        ConstraintLayout root = (ConstraintLayout) view;
                        missingId = R.id.no_internet_layout;
                        RelativeLayout noInternetLayout = (RelativeLayout) ViewFinder.findView(R.id.no_internet_layout, view);
                        if (noInternetLayout != null) {
                            missingId = R.id.nointernetbtn;
                            MaterialButton noInternetButton = (MaterialButton) ViewFinder.findView(R.id.nointernetbtn, view);
                            if (noInternetButton != null) {
                                missingId = R.id.nointernetimg;
                                if ((ImageView) ViewFinder.findView(R.id.nointernetimg, view) != null) {
                                    missingId = R.id.nointernetmsg;
                                    if ((TextView) ViewFinder.findView(R.id.nointernetmsg, view) != null) {
                                        missingId = R.id.recyclerView;
                                        RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(R.id.recyclerView, view);
                                        if (recyclerView != null) {
                                            missingId = R.id.toolbar;
                                            if ((RelativeLayout) ViewFinder.findView(R.id.toolbar, view) != null) {
                                                // Only the views used later are passed into the
                                                // binding.
                                                binding = new ActivityLanguagesBinding(root, ad, btnSave, ivBack,
                                                        noInternetLayout, noInternetButton, recyclerView);
                                                setContentView(root);
                                                fromSplash = getIntent().getBooleanExtra("isSplash", false);
                                                // The service must exist before updateContentState
                                                // runs, because that method calls getLanguages on
                                                // it.
                                                apiService = ApiClient.getClient().create(HomeApiService.class);
                                                if (fromSplash) {
                                                    binding.ivBack.setVisibility(View.GONE);
                                                } else {
                                                    binding.ivBack.setVisibility(View.VISIBLE);
                                                }
                                                updateContentState();
                                                binding.nointernetbtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        updateContentState();
                                                    }
                                                });
                                                binding.btnSave.setVisibility(View.GONE);
                                                binding.btnSave.setOnClickListener(new ViewClickListener(this, 1));
                                                binding.ivBack.setOnClickListener(new LanguagesBackClickListener(this));
                                                ((TextView) findViewById(R.id.lang_title)).setText(LocalizedStrings.translate("languages"));
                                                ((TextView) findViewById(R.id.btnSave)).setText(LocalizedStrings.translate("save"));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; for example, if every view up to recyclerView was
        // found, the exception names the recyclerView resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void updateContentState() {
        // Connectivity is checked again on every call, so a retry after reconnecting replaces the
        // panel with the list.
        if (NetworkUtils.isConnected(this)) {
            // Each online pass reloads the remote config, shows a native ad and sends a new
            // language request, so repeated retries send repeated requests;
            // LanguagesResponseCallback handles each reply.
            RemoteConfigLoader.loadRemoteConfig();
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.noInternetLayout.setVisibility(View.GONE);
            binding.ad.setVisibility(View.VISIBLE);
            AdManager.showNativeAd(R.layout.ad_unified_large, this, findViewById(R.id.nativeAdLarge));
            apiService.getLanguages().enqueue(new LanguagesResponseCallback(this));
        } else {
            // When offline, the list and the ad are hidden and only the retry panel is shown.
            binding.ad.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.noInternetLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final void onBackPressed() {
        // The back key is swallowed when the screen was opened from the splash screen.
        if (!fromSplash) super.onBackPressed();
    }


}
