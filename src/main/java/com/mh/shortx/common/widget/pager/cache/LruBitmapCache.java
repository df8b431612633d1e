/*
 * An LruCache of bitmaps measured in kilobytes, the same unit as the limit BitmapCache passes in.
 */
package com.mh.shortx.common.widget.pager.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class LruBitmapCache extends LruCache<String, Bitmap>{
    final BitmapCache owner;
    LruBitmapCache(BitmapCache owner,int maxSize){
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // getByteCount exists from API 12, and older devices use row bytes times height. A
        // 1080×1920 ARGB_8888 bitmap is 8294400 bytes, or 8100 KB. Bitmaps under 1 KB count as 0.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }
}
