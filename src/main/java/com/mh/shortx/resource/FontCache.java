/*
 * Loads typefaces from the app's assets and keeps each one in a shared map, so repeated lookups
 * return the same Typeface. preload fills the map on the calling thread, preloadAsync does the
 * same on a new thread through FontLoadRunnable, and loadTypeface returns either the cached font
 * or a freshly loaded one.
 */
package com.mh.shortx.resource;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.mh.shortx.App;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * typeface cache
 */
public class FontCache {

    private static FontCache instance;

    private Map<String, Typeface> typefaces = new ConcurrentHashMap<>();

    private FontCache() {
    }

    /**
     * Drops the instance as well, so the next getInstance starts with an empty map.
     */
    public static void clearCache() {
        if (instance != null) {
            instance.typefaces.clear();
            instance = null;
        }
    }

    public static FontCache getInstance() {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }

    /**
     * Returns at once; fonts become available as the background thread loads them.
     */
    public void preloadAsync(String... fontNames) {
        if (fontNames != null && fontNames.length >= 1) {
            new Thread(new FontLoadRunnable(this, fontNames)).start();
        }
    }

    public void preload(String... fontNames){
        if (fontNames != null && fontNames.length >= 1) {
            for (String fontName : fontNames) {
                loadTypeface(fontName);
            }
        }
    }

    /**
     * Example: "bold" reads "fonts/bold.ttf". An empty name, a missing asset or any load error
     * gives null, and failures are not cached, so the next call tries again.
     */
    public Typeface loadTypeface(String fontName) {
        if (TextUtils.isEmpty(fontName)) return null;
        synchronized (fontName) {
            if (typefaces.containsKey(fontName))
                return typefaces.get(fontName);
            try {
                Typeface typeface = Typeface.createFromAsset(App.get()
                        .getApplicationContext().getAssets(), "fonts/" + fontName + ".ttf");
                if (typeface == null) {
                    return null;
                }
                typefaces.put(fontName, typeface);
                return typeface;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
