/*
 * Starts the X5 browser environment on a background IntentService. Callers fire it through
 * start(), and any failure is logged or discarded rather than thrown.
 */
package com.mh.shortx.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.tencent.smtt.sdk.QbSdk;

import smo.edian.libs.base.core.log.Logger2;

public class InitService extends IntentService {
    public InitService() {
        super("init");
    }

    public static void start(Context context) {
        if (null == context) {
            return;
        }
        // Any exception from startService is swallowed, so a failed launch simply skips the X5
        // setup.
        try {
            context.startService(new Intent(context, InitService.class));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // onHandleIntent runs on the IntentService worker thread, so this call stays off the
            // main thread. No init callback is passed.
            QbSdk.initX5Environment(getApplicationContext(), null);
        } catch (Exception e){
            Logger2.error(this, "QbSdk.initX5出错:" + e.getLocalizedMessage());
        }
    }
}
