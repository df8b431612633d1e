/*
 * Handles user and timing events on a shown Tt splash ad. Skip and time-over move the activity on.
 * A click cancels the loader's own countdown so that it cannot advance the activity later. Only
 * when the interaction type is 4 does the click also advance the activity at once. Show is only
 * logged.
 */
package com.mh.shortx.ui.splash.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import smo.edian.libs.base.core.log.Logger2;

class TtInteractionListener implements TTSplashAd.AdInteractionListener {
    final TtSplashAdListener listener;
    final TTSplashAd ad;

    TtInteractionListener(TtSplashAdListener listener, TTSplashAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Logger2.log(this, "onAdClicked:开屏广告点击" + ad.getInteractionType());
        if (listener.loader.countDownTimer != null) {
            listener.loader.countDownTimer.cancel();
        }
        if (ad.getInteractionType() == 4 && listener.loader.activity != null) {
            listener.loader.activity.next();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        Logger2.log(this, "onAdShow:开屏广告展示");
    }

    @Override
    public void onAdSkip() {
        if (listener.loader.activity != null) listener.loader.activity.next();
    }

    @Override
    public void onAdTimeOver() {
        if (listener.loader.activity != null) listener.loader.activity.next();
    }
}
