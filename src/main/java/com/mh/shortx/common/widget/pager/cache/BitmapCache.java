/*
 * A lazily created, process-wide bitmap cache keyed by string, backed by an LruCache sized to one
 * fifth of the heap in kilobytes. release empties it and drops the instance, so the next
 * getInstance builds a fresh one.
 */
package com.mh.shortx.common.widget.pager.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache{

    private static BitmapCache instance;
    private LruCache<String,Bitmap> cache;

    public static void release(){
        if(instance != null){
            instance.clear();
            instance.cache = null;
            instance = null;
        }
    }

    public static BitmapCache getInstance(){
        if(instance == null){
            instance = new BitmapCache();
            instance.createCache();
        }
        return instance;
    }
    
    private void createCache() {
        // Sizes are in KB to match LruBitmapCache.sizeOf. For example, a 256 MB heap is 262144 KB,
        // giving a limit of 52428 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 5;
        cache = new LruBitmapCache(this,cacheSize);

    }

    public void put(String key,Bitmap bitmap){
        // An existing entry is kept, so a second put for the same key does not replace it. The
        // lookup also marks that key as recently used.
        if(get(key) == null && cache != null){
            cache.put(key, bitmap);
        }
    }

    public Bitmap get(String key){
        // On a released instance the cache is null, so get returns null.
        return cache == null?null:cache.get(key);
    }
    public void clear(){
        if(cache != null){
            cache.evictAll();
        }
    }
    public Bitmap remove(String key){
        return cache == null?null:cache.remove(key);
    }

}
