package com.ralsadex.mig.commonframework.base;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's base Application: it hands its Context out to the SDK through statics.
 */
public class BaseApplication extends Application {

    private static BaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static BaseApplication getApplication() {
        return application;
    }
}
