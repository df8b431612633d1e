/*
 * Drives the skip-label countdown for a loaded Tt splash ad, whose SDK countdown is turned off.
 * Each tick writes the remaining whole seconds to the skip view, and finish advances the activity.
 * It reaches the activity through listener.loader, and TtSplashAdLoader.detach cancels it.
 */
package com.mh.shortx.ui.splash.ad;

import android.os.CountDownTimer;

class TtCountDownTimer extends CountDownTimer {
    final TtSplashAdListener listener;

    TtCountDownTimer(TtSplashAdListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.loader.activity.next();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener.loader.activity.getSplashViewHolder().getSkipView() != null) {
            listener.loader.activity.updateSkipView("马上跳过 (" + (millisUntilFinished / 1000) + "s)");
        }
    }
}
