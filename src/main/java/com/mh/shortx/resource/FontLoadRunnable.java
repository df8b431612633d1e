/*
 * Runs FontCache.preload for the given names on whatever thread executes it; preloadAsync uses it
 * to keep asset loading off the caller's thread.
 */
package com.mh.shortx.resource;

/**
 * font load task runnable
 */
class FontLoadRunnable implements Runnable {

    final FontCache cache;
    final String[] fontNames;

    FontLoadRunnable(FontCache cache, String[] fontNames) {
        this.cache = cache;
        this.fontNames = fontNames;
    }

    @Override
    public void run() {
        cache.preload(fontNames);
    }
}
