/*
 * Drives the push SDK through static calls. registerPush registers with the configured id and key,
 * and in debug builds also installs XiaomiPushLogger and a test alias. It then calls
 * syncPushStatus, which binds the signed-in user's account and subscribes or unsubscribes the
 * essay and daily topics from system config.
 */
package com.mh.shortx.push;

import android.content.Context;
import android.util.Log;

import com.mh.shortx.App;
import com.mh.shortx.login.UserSession;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import smo.edian.libs.base.BaseApp;

/**
 * 推送管理类
 */
public class PushManager {

    public final static String TAG = "MENG_XPUSH";

    public static boolean enabled = false;

    /**
     * 开关推送
     *
     */
    public static void syncPushStatus(Context context) {
        //绑定用户账号
        UserSession session = UserSession.getInstance();
        long uid = session.getUserId();

        // A uid of zero or less gets no account binding, but the topic sync below still runs.
        if (uid > 0) {
            // Account is "smo_" plus the id, as UserSession sets and unsets it; uid 42 gives "smo_42".
            MiPushClient.setUserAccount(context.getApplicationContext(), "smo_"+uid, null);
        }

        // These calls become topics "push_status_essay" and "push_status_daily" in setPushStatus.
        setPushStatus("essay", App.get().getSystemConfig().isPushEssay());
        setPushStatus("daily", App.get().getSystemConfig().isPushDaily());
    }

    /**
     * 注册推送
     */
    public static void registerPush(Context context) {
        if (context == null) {
            return;
        }
        logDebug("注册开始");
        MiPushClient.registerPush(context, PushAppConfig.appId, PushAppConfig.appKey);
        if (App.get().isDebug()) {
            Logger.setLogger(context,new XiaomiPushLogger());
            MiPushClient.setAlias(context, "dev_test", null);
        }

        //同步推送状态
        syncPushStatus(context);
    }

    /**
     * 注销推送
     */
    public static void unregisterPush(Context context) {
        if (context == null) {
            return;
        }

        MiPushClient.unregisterPush(context.getApplicationContext());
    }

    /**
     * Writes at error level under TAG, and only when App reports a debug build.
     */
    public static void logDebug(String content) {
        if (App.get().isDebug()) {
            Log.e(PushManager.TAG, content);
        }
    }

    /**
     * The topic is "push_status_" plus type, so "daily" gives "push_status_daily". It uses
     * BaseApp's application context, so callers pass none.
     */
    public static void setPushStatus(String type, boolean enable) {
        if (enable) {
            MiPushClient.subscribe(BaseApp.getApp().getApplicationContext(), "push_status_"+type, null);
        } else {
            MiPushClient.unsubscribe(BaseApp.getApp().getApplicationContext(), "push_status_"+type, null);
        }
    }
}
