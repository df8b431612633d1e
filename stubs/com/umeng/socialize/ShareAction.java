/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a share
 * goes nowhere, it is written to the log (tag UMShare) and reported to the caller as done.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener listener;

    /**
     * The activity is ignored here; the SDK uses it to start the chosen platform.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Logs the share and reports it done, or failed when there is no platform or nothing to share.
     */
    public void share() {
        final boolean ok = platform != null && media != null;
        Log.i("UMShare", "share " + platform + " " + media);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onStart(platform);
            if (ok) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new IllegalArgumentException("nothing to share"));
            }
        });
    }
}
