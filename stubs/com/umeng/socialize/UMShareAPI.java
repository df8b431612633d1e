/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a share
 * goes nowhere, it is written to the log (tag UMShare) and reported to the caller as done.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /**
     * Empty here; the SDK forwards results to the sharing platform.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
