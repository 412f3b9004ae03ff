package com.elrino.firstopen.example;

import android.app.Application;

import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK;

/**
 * Example host of the first-open library: its Application starts template 1's SDK once.
 */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VslFirstOpenSDK.INSTANCE.init(this);
    }
}
