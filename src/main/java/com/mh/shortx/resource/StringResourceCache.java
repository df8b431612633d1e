/*
 * Memoises string resources by id in a static map. The first request reads the text through the
 * application context, and later requests return the stored copy for the life of the process.
 */
package com.mh.shortx.resource;

import com.mh.shortx.App;

import java.util.HashMap;

/**
 * for cache some string resource for future
 */
public class StringResourceCache {

    private static HashMap<Integer, String> cache = new HashMap<>();

    public static String getString(int resId) {
        if (cache.containsKey(resId)) {
            return cache.get(resId);
        }
        String text = App.get().getApplicationContext().getString(resId);
        cache.put(resId, text);
        return text;
    }

}
