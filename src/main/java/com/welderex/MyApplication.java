package com.welderex;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    private static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before any component of the app is created, so their field initialisers can use it.
        context = this;
    }

    public static Context getAppContext() {
        return context;
    }
}
