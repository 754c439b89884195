package com.solvimex.kerkrstudent;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context for code that has no other.
 */
public class BaseAppLike extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
