/*
 * Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: no
 * network; a load answers through its listener the way the SDK does, with a plain placeholder ad
 * (a solid view showing the slot id) or, for a slot id starting with "nofill", a no-fill error.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    static boolean noFill(AdSlot slot) {
        return slot == null || slot.codeId == null || slot.codeId.startsWith("nofill");
    }

    /**
     * Answers with adCount ads, their image modes taking turns: large picture, three pictures, video.
     */
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        handler.post(() -> {
            if (noFill(slot)) {
                listener.onError(20001, "no fill");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTFeedAd(context, slot.codeId, 3 + i % 3));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    /**
     * The timeout is ignored and onTimeout is never called here. The SDK calls onTimeout when no
     * splash ad arrives in time.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        handler.post(() -> {
            if (noFill(slot)) {
                listener.onError(20001, "no fill");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId));
            }
        });
    }
}
