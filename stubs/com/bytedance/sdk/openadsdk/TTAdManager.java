/*
 * Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: no
 * network; a load answers through its listener the way the SDK does, with a plain placeholder ad
 * (a solid view showing the slot id) or, for a slot id starting with "nofill", a no-fill error.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /**
     * Empty here, while the SDK asks for its runtime permissions.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
