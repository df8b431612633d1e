/*
 * Receives the load result requested by TtSplashAdLoader.goNext. Error, timeout and a null ad all
 * advance the activity straight away. A loaded ad gets a TtInteractionListener and is placed in
 * the ad container and shown. A TtCountDownTimer stored on the loader then replaces the SDK
 * countdown. Every path stops early if the loader has been detached.
 */
package com.mh.shortx.ui.splash.ad;

import android.support.annotation.MainThread;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import smo.edian.libs.base.core.log.Logger2;

//穿山甲开屏广告的监听
class TtSplashAdListener implements TTAdNative.SplashAdListener {
    final TtSplashAdLoader loader;

    TtSplashAdListener(TtSplashAdLoader loader) {
        this.loader = loader;
    }


    @MainThread
    @Override
    public void onError(int code, String message) {
        Logger2.log("SplashActivity", "onError:" + code + "    msg:" + message);
        if (loader.activity == null) return;
        loader.activity.next();
    }

    @MainThread
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Logger2.log("SplashActivity", "onSplashAdLoad:" + ad);
        if (loader.activity == null) return;
        if (ad == null) {
            loader.activity.next();
            return;
        }
        loader.activity.getSplashViewHolder().getSkipView().setTextSize(12F);
        ad.setSplashInteractionListener(new TtInteractionListener(this, ad));
        View view = ad.getSplashView();
        //把SplashView 添加到ViewGroup中
        loader.activity.getSplashViewHolder().getAdContainer().removeAllViews();
        loader.activity.getSplashViewHolder().getAdContainer().addView(view);
        ad.setNotAllowSdkCountdown();//不使用sdk广告倒计时
        loader.activity.getSplashViewHolder().showAd();

        //倒计时时长，最少3秒
        long countDownInterval = Math.max((5000L - (System.currentTimeMillis() - loader.startTime)) / 1000, 3) * 1000;
        // Aims for about 5 s from goNext with at least 3 s of ad. With 1200 ms spent loading,
        // (5000-1200)/1000 = 3 gives 3000 ms. With 400 ms spent, 4600/1000 = 4 gives 4000 ms. With
        // 2600 ms spent, 2 is raised to 3, giving 3000 ms.
        loader.countDownTimer = new TtCountDownTimer(this, countDownInterval, 1000);
        loader.countDownTimer.start();
    }

    @MainThread
    @Override
    public void onTimeout() {
        Logger2.log("SplashActivity", "onTimeout");
        if (loader.activity == null) return;
        loader.activity.next();
    }
}
