package com.ralsadex.mig.commonframework.base;

import android.app.Application;
import android.content.Context;

/**
 * The base of the SDK's application: hands the application out to the SDK's classes.
 */
public class BaseApplication extends Application {
    private static BaseApplication application;

    public BaseApplication() {
        // Set here, before any provider of the app starts, so that the SDK always has a context.
        application = this;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }
}
