package com.elrino.firstopen.example;

import android.app.Application;

import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK;
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK;

/**
 * Example host of the first-open library: its Application starts the SDK of each template it
 * has a splash for (templates 1 and 4) once.
 */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VslFirstOpenSDK.INSTANCE.init(this);
        VslTemplate4FirstOpenSDK.INSTANCE.init(this);
    }
}
