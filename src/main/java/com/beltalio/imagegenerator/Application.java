package com.beltalio.imagegenerator;

import android.os.Build;
import android.os.StrictMode;

import java.lang.reflect.Method;

import app.model.BaseTask;
import app.remote.AppOpenAdManager;
import app.remote.LocalizedStrings;
import app.remote.RemoteConfigLoader;

import services.ServiceManager;

/**
 * Subclass of android.app.Application, so every step in onCreate runs once per process, before any
 * activity is created.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the static context is set before the services below start and
        // before remote config, once loaded, starts the translation loader.
        LocalizedStrings.appContext = this;
        ServiceManager.init(this);
        ServiceManager.get().register(BaseTask.class)
                .start();
        RemoteConfigLoader.loadRemoteConfig();
        new AppOpenAdManager(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets file:// URIs be passed to other apps without a FileUriExposedException.
            try {
                // This StrictMode method is not in the public SDK, so it can only be reached by
                // reflection.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                // Failure is only logged, and startup continues.
                e.printStackTrace();
            }
        }
    }
}
