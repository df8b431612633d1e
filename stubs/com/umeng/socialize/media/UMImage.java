/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a share
 * goes nowhere, it is written to the log (tag UMShare) and reported to the caller as done.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String url) {
        super(url);
    }
}
