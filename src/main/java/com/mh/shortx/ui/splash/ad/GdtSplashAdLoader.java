/*
 * Wraps the ad SDK's SplashAD as a SplashAdLoader. The constructor builds the ad only when the
 * activity, app id and position id are all present, so hasAd tells whether there is anything to
 * show. goNext asks the SDK to fetch and show the ad in the activity's ad container, and the SDK
 * then drives the flow through the callbacks below. Present reveals the ad view, ticks relabel the
 * skip view, and dismissal or no-ad moves the activity on. Click and exposure are reported as stat
 * events. Every callback checks activity because detach clears it.
 */
package com.mh.shortx.ui.splash.ad;

import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.mh.shortx.ui.splash.SplashActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import smo.edian.libs.base.core.log.Logger2;

import java.util.HashMap;
import java.util.Map;

public class GdtSplashAdLoader extends SplashAdLoader implements SplashADListener {
    private SplashAD splashAd;

    public GdtSplashAdLoader(SplashActivity activity, String appId, String posId) {
        super(activity);
        if (null != activity && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId)) {
            // The skip view and this listener go to the SDK together. If any argument is missing,
            // splashAd stays null, so hasAd returns false and goNext does nothing.
            splashAd = new SplashAD(activity, activity.getSplashViewHolder().getSkipView(), appId, posId, this, 3000);
        }
    }

    @Override
    public void detach() {
        super.detach();
        // With the SDK object dropped, hasAd is false and goNext is inert after detach.
        splashAd = null;
    }

    @Override
    public boolean hasAd() {
        return splashAd != null && activity != null;
    }

    @Override
    public void goNext() {
        if (splashAd != null && activity != null) {
            splashAd.fetchAndShowIn(activity.getSplashViewHolder().getAdContainer());
        }
    }

    @Override
    public void onADClicked() {
        Logger2.log("SplashActivity", "onADClicked");
        if (null != activity) {
            StatService.onEvent(activity, "ad_click", "gdt");
        }
    }

    @Override
    public void onADDismissed() {
        Logger2.log("SplashActivity", "onADDismissed");
        if (null != activity) {
            activity.next();
        }
    }

    @Override
    public void onADExposure() {
        Logger2.log("SplashActivity", "onADExposure");
        if (null != activity) {
            StatService.onEvent(activity, "ad_show", "exposure");
        }
    }

    @Override
    public void onADPresent() {
        Logger2.log("SplashActivity", "onADPresent");
        if (null != activity) {
            activity.getSplashViewHolder().showAd();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Logger2.log("SplashActivity", "onADTick");
        if (null != activity) {
            // Integer division truncates, so 2999 ms left shows as 2s.
            activity.updateSkipView("马上跳过 (" + (millisUntilFinished / 1000) + "s)");
        }
    }

    @Override
    public void onNoAD(AdError error) {
        Logger2.log("SplashActivity", "onNoAD:" + error.getErrorCode() + "   msg:" + error.getErrorMsg());
        if (null != activity) {
            Map map = new HashMap();
            map.put("code", "" + error.getErrorCode());
            StatService.onEvent(activity, "ad_error", "noad", 1, map);
            // On no-ad the activity continues after an 800 ms delay instead of at once.
            activity.next(800L);
        }
    }
}
