/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no network; a load
 * answers through its listener the way the SDK does, with a plain placeholder ad (a solid view
 * showing the position id) or, for a position id starting with "nofill", a no-fill error.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Shows the placeholder for five seconds, ticking each second; a tap on the skip view or the
 * countdown's end dismisses it.
 */
public class SplashAD {

    private static final long SHOW_MS = 5000;

    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    /**
     * The appId and fetchDelay are ignored here; in the SDK, fetchDelay caps the fetch time before
     * onNoAD.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(() -> {
            if (posId == null || posId.startsWith("nofill")) {
                listener.onNoAD(new AdError(5004, "no fill"));
                return;
            }
            TextView ad = new TextView(activity);
            ad.setText("开屏广告 " + posId);
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFF263238);
            ad.setOnClickListener(v -> listener.onADClicked());
            container.removeAllViews();
            container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (skipContainer != null) skipContainer.setOnClickListener(v -> dismiss());
            listener.onADPresent();
            listener.onADExposure();
            for (long left = SHOW_MS; left >= 0; left -= 1000) {
                final long ms = left;
                handler.postDelayed(() -> {
                    if (dismissed) return;
                    listener.onADTick(ms);
                    if (ms == 0) dismiss();
                }, SHOW_MS - left);
            }
        });
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
