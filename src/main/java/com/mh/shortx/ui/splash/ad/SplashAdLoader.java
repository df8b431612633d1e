/*
 * Base loader used when ads are off: hasAd is false and goNext just advances the activity. create
 * picks the loader from the config. A null or disabled config gives this base loader, platform
 * "tt" gives TtSplashAdLoader, and any other platform value, including none, gives
 * GdtSplashAdLoader. The ready flag is only stored and returned for callers.
 */
package com.mh.shortx.ui.splash.ad;

import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.ui.splash.SplashActivity;

public class SplashAdLoader{
    protected SplashActivity activity;
    private boolean ready = false;

    public SplashAdLoader(SplashActivity activity) {
        this.activity = activity;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getReady(){
        return ready;
    }

    public boolean hasAd(){
        return false;
    }

    public void goNext() {
        if (null != activity) {
            activity.next();
        }
    }

    /**
     * Once activity is null, every subclass path that checks it becomes a no-op.
     */
    public void detach() {
        activity = null;
    }

    public static SplashAdLoader create(SplashActivity activity, AdvConfigModel configModel) {
        if (configModel == null || !configModel.isStatus()) {
            return new SplashAdLoader(activity);
        }

        if ("tt".equals(configModel.getConfig("platform"))) {
            return new TtSplashAdLoader(activity);
        } else {
            return new GdtSplashAdLoader(activity, configModel.getAppid(), configModel.getConfig("splash"));
        }
    }
}
