package com.beltalio.imagegenerator.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import app.remote.AppOpenAdManager;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenAdManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenAdManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Catch-all dispatches are ignored, so only the specific ON_START event can reach the
        // manager.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Record the call in the logger so onStart is dispatched only once: the logger
                // approves the first call with bit 1 and refuses later ones.
                if (!logger.approveCall("onStart", 1)) {
                    return;
                }
            }
            // Without a logger, every ON_START calls onStart.
            appOpenManager.onStart();
        }
    }
}
