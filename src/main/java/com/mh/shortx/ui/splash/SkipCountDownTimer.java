/*
 * Counts down the splash time for TTSplashActivity, rewriting the skip view each step with the
 * whole seconds left and calling the activity's next() when time runs out.
 */
package com.mh.shortx.ui.splash;

import android.os.CountDownTimer;

class SkipCountDownTimer extends CountDownTimer{
    final TTSplashAdListener adListener;
    SkipCountDownTimer(TTSplashAdListener adListener, long total, long step){
        super(total, step);
        this.adListener = adListener;
    }

    @Override
    public void onFinish() {
        adListener.activity.next();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(adListener.activity.splashViewHolder.getSkipView() != null){
            adListener.activity.splashViewHolder.getSkipView().setText("马上跳过 ("+(millisUntilFinished/1000)+"s)");
        }
    }
}
