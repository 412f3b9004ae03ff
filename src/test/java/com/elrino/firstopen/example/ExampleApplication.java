/*
 * Registers the application with each of the four templates' first-open SDK singletons when the
 * process starts, so any of the four example splash screens can run afterwards.
 */
package com.elrino.firstopen.example;

import android.app.Application;

import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK;
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK;
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK;
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK;

/**
 * Example host of the first-open library: its Application starts each template's SDK once.
 */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Each init gets the Application itself. The Robolectric tests name this class in @Config,
        // so all four calls have run before any splash is built.
        VslFirstOpenSDK.INSTANCE.init(this);
        VslTemplate2FirstOpenSDK.INSTANCE.init(this);
        VslTemplate3FirstOpenSDK.INSTANCE.init(this);
        VslTemplate4FirstOpenSDK.INSTANCE.init(this);
    }
}
