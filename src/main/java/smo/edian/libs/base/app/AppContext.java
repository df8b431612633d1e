package smo.edian.libs.base.app;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no other way to get one.
 */
public class AppContext {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static void release() {
        application = null;
    }
}
