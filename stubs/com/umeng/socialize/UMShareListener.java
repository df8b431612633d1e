/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a share
 * goes nowhere, it is written to the log (tag UMShare) and reported to the caller as done.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA media);

    void onResult(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media, Throwable t);

    void onCancel(SHARE_MEDIA media);
}
