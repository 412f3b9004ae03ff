package com.beltalio.imagegenerator.util;

import androidx.lifecycle.h;
import androidx.lifecycle.l_2;
import androidx.lifecycle.y_2;

import app.remote.AppOpenAdManager;

import java.util.Map;

public class AppOpenManager_LifecycleAdapter implements h {
    public final AppOpenAdManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenAdManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public final void a(l_2.a_2 event, boolean onAny, y_2 logger) {
        boolean hasLogger = logger != null;
        // Catch-all dispatches are ignored, so only the specific ON_START event can reach the
        // manager.
        if (onAny) {
            return;
        }
        if (event == l_2.a_2.ON_START) {
            if (hasLogger) {
                // Record the call in the logger so onStart is dispatched only once
                Map calls = (Map) logger.a;
                Integer previous = (Integer) calls.get("onStart");
                // Bit 1 of the stored mask marks onStart as done. It is set before the check, so
                // the first call proceeds and later ones with the same logger return early.
                int mask = previous != null ? previous : 0;
                boolean alreadyCalled = (mask & 1) != 0;
                calls.put("onStart", mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            // Without a logger, every ON_START calls onStart.
            appOpenManager.onStart();
        }
    }
}
