/*
 * Loader for the Tt platform. The constructor asks AdManager for a splash ad slot. goNext records
 * the start time and starts an async load with a 1500 ms timeout, handing results to a
 * TtSplashAdListener. The listener and timers read and write this object's activity, startTime and
 * countDownTimer, which are package-visible. detach cancels any running countdown and clears the
 * slot, so hasAd and goNext go inert.
 */
package com.mh.shortx.ui.splash.ad;

import android.os.CountDownTimer;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mh.shortx.ad.AdManager;
import com.mh.shortx.ui.splash.SplashActivity;

public class TtSplashAdLoader extends SplashAdLoader {

    private AdSlot adSlot;
    private static final int TIMEOUT_MS = 1500;
    CountDownTimer countDownTimer = null;

    long startTime;

    public TtSplashAdLoader(SplashActivity activity) {
        super(activity);
        if (null == activity) {
            return;
        }
        adSlot = AdManager.getInstance().createSplashAdSlot(activity);
    }

    @Override
    public boolean hasAd() {
        return adSlot != null && activity != null;
    }

    @Override
    public void goNext() {
        if (adSlot != null && activity != null) {
            // startTime must be set before loading, because the listener subtracts the load time
            // from the 5 s budget.
            startTime = System.currentTimeMillis();
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
            adNative.loadSplashAd(adSlot, new TtSplashAdListener(this), TIMEOUT_MS);
        }
    }

    @Override
    public void detach() {
        super.detach();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        adSlot = null;
    }
}
