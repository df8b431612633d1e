/*
 * Keeps the Application passed to init in a static field and hands it out as a Context; getContext
 * returns null until init has run.
 */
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

    /**
     * The application lives as long as the process, which a later start reuses: it is kept.
     */
    public static void release() {
    }
}
