/*
 * Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: no
 * network; a load answers through its listener the way the SDK does, with a plain placeholder ad
 * (a solid view showing the slot id) or, for a slot id starting with "nofill", a no-fill error.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {

    private final int imageMode;

    TTFeedAd(Context context, String codeId, int imageMode) {
        super(context, codeId);
        this.imageMode = imageMode;
    }

    /**
     * 3 one large picture, 4 three pictures, 5 video.
     */
    public int getImageMode() {
        return imageMode;
    }
}
