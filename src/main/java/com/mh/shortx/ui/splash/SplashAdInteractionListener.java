/*
 * Reacts to a shown TTSplashAd on behalf of TTSplashActivity, moving on to the next screen when
 * the ad is skipped or its time is over.
 */
package com.mh.shortx.ui.splash;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import smo.edian.libs.base.core.log.Logger2;

class SplashAdInteractionListener implements TTSplashAd.AdInteractionListener {
    final TTSplashAdListener adListener;
    final TTSplashAd splashAd;

    SplashAdInteractionListener(TTSplashAdListener adListener, TTSplashAd splashAd) {
        this.adListener = adListener;
        this.splashAd = splashAd;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Logger2.log(this, "onAdClicked:开屏广告点击" + splashAd.getInteractionType());
        // Stops the skip countdown so its onFinish cannot call next() after a click; only
        // interaction type 4 moves on at once, and other types are left to
        // TTSplashActivity.onResume after a stop.
        if(adListener.activity.skipTimer != null){
            adListener.activity.skipTimer.cancel();
        }
        if (splashAd.getInteractionType() == 4) {
            adListener.activity.next();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        Logger2.log(this, "onAdShow:开屏广告展示");
    }

    @Override
    public void onAdSkip() {
        Logger2.log(this, "onAdSkip:开屏广告跳过");
        adListener.activity.next();
    }

    @Override
    public void onAdTimeOver() {
        Logger2.debug(this, "onAdTimeOver:开屏广告倒计时结束");
        adListener.activity.next();
    }
}
