/*
 * Receives the TTAdSdk splash load result for TTSplashActivity. Errors and timeouts move on at
 * once, while a loaded ad is shown in the view holder's container, with the activity's own
 * countdown in place of the SDK's.
 */
package com.mh.shortx.ui.splash;

import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import smo.edian.libs.base.core.log.Logger2;

class TTSplashAdListener implements TTAdNative.SplashAdListener {
    final TTSplashActivity activity;

    TTSplashAdListener(TTSplashActivity activity){
        this.activity = activity;
    }

    @MainThread
    @Override
    public void onError(int code, String message) {
        Logger2.log(activity.TAG, message);
        activity.adLoadDone = true;
        activity.next();
    }

    @MainThread
    @Override
    public void onTimeout() {
        activity.adLoadDone = true;
        Logger2.log(activity.TAG, "开屏广告加载超时");
        activity.next();
    }

    @MainThread
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Log.e(activity.TAG, "开屏广告请求成功");
        activity.adLoadDone = true;
        // Removes the pending MSG_NEXT fallback so it cannot navigate while the ad is showing.
        activity.mHandler.removeCallbacksAndMessages(null);
        if (ad == null) {
            activity.next();
            return;
        }
        activity.splashViewHolder.getSkipView().setTextSize(12);
        ad.setSplashInteractionListener(new SplashAdInteractionListener(this, ad));
        View view = ad.getSplashView();
        activity.splashViewHolder.getAdContainer().removeAllViews();
        activity.splashViewHolder.getAdContainer().addView(view);
        // The SDK's countdown is turned off; the SkipCountDownTimer below drives the skip label
        // and the final next().
        ad.setNotAllowSdkCountdown();
        if (activity.splashViewHolder != null) {
            activity.splashViewHolder.showAd();
        }

        // remaining part of the 5s splash time, at least 3s
        long current = System.currentTimeMillis();
        long diff = current - activity.startTime;
        // Whole seconds are truncated: 1200 ms already spent gives (5000-1200)/1000 = 3 s and 400
        // ms gives 4 s, while 2600 ms gives 2, which is raised to the 3 s floor.
        long duration = Math.max((5000L - diff) / 1000, 3) * 1000;
        activity.skipTimer = new SkipCountDownTimer(this, duration, 1000);
        activity.skipTimer.start();
    }
}
