package com.priletor.areamanagement;

import android.app.Application;

/**
 * The application; instance is the process-wide context for code that has none of its own.
 */
public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
