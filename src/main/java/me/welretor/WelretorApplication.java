package me.welretor;

import android.app.Application;
import android.content.Context;

// Keeps the application context for TargetedOfferDAO and ServerApi.
public class WelretorApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
