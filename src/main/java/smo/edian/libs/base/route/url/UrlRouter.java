/*
 * Single shared router that passes the caller, context and url to the application's action
 * protocol and returns its result unchanged.
 */
package smo.edian.libs.base.route.url;

import android.content.Context;

import smo.edian.libs.base.BaseApp;

/**
 * Opens a url the way the app's action protocol says.
 */
public class UrlRouter {

    private static final UrlRouter instance = new UrlRouter();

    public static UrlRouter getInstance() {
        return instance;
    }

    public boolean open(Object caller, Context context, String url) {
        return BaseApp.getApp().getActionProtocol().handle(caller, context, url);
    }
}
