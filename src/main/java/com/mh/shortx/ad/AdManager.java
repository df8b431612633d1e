/*
 * Keeps one shared instance that sets up the TTAdSdk and then builds ad slot requests and native
 * ad loaders. getInstance creates the instance on first use and calls init with the application
 * context and the app's debug flag whenever the instance is still uninitialized. The app id and
 * each ad code id are read from the advertising config first, and the constants below are used
 * when that value is empty. Until init succeeds, every factory method returns null and
 * requestPermission does nothing, so callers must handle a null slot or loader.
 */
package com.mh.shortx.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mh.shortx.App;
import com.mh.xqyluf.R;

import smo.edian.libs.base.core.log.Logger2;

public class AdManager {

    /**
     * Used only when the matching advertising config key (tt_appid, tt_splash or tt_feeds) comes
     * back empty.
     */
    public static final String APP_ID = "YOUR_TT_APP_ID";
    public static final String SPLASH_CODE_ID = "YOUR_TT_SPLASH_CODE_ID";
    public static final String FEED_CODE_ID = "YOUR_TT_FEED_CODE_ID";
    /**
     * Created on the first getInstance call, with no synchronization around the check.
     */
    private static AdManager instance = null;

    private boolean initialized = false;

    private AdManager() {
        this.initialized = false;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        // Init is retried on every call after a failed attempt, because the flag only becomes true
        // once TTAdSdk.init returns without throwing.
        if (!instance.isInitialized()) {
            instance.init(App.get().getApplicationContext(), App.get().isDebug());
        }
        return instance;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void init(Context context, boolean debug) {
        // Returns early after a successful init, so a direct second call does not configure the
        // SDK again.
        if (this.initialized) {
            return;
        }
        try {
            String appid = App.get().getConfigManage().getAdvConfig().getConfig("tt_appid");
            TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder()
                            .appId(TextUtils.isEmpty(appid) ? APP_ID : appid)
                            .appName(context.getResources().getString(R.string.app_name))
                            .titleBarTheme(-1)
                            .allowShowNotify(false) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(debug) //是否开启调试日志
                            .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                            .supportMultiProcess(false)//是否支持多进程
                            .build());
            this.initialized = true;
            Logger2.log(this, "初始化完成");
        } catch (Exception e) {
            Logger2.log(this, "头条SDK初始化失败：" + e.getLocalizedMessage());
        }
    }

    /**
     * 推荐信息流
     */
    public AdSlot createFeedAdSlot(Context context) {
        if (!initialized ||context == null) {
            return null;
        }

        String codeId = App.get().getConfigManage().getAdvConfig().getConfig("tt_feeds");
        // Requests three feed ads with a 640x320 accepted image size, which is a 2:1 ratio. Deep
        // links are enabled only when the caller passes an Activity.
        return new AdSlot.Builder()
                .setCodeId(TextUtils.isEmpty(codeId) ? FEED_CODE_ID : codeId)
                .setSupportDeepLink(context instanceof Activity)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build();
    }

    /**
     * 开屏广告
     */
    public AdSlot createSplashAdSlot(Context context) {
        if (!initialized ||context == null) {
            return null;
        }
        String codeId = App.get().getConfigManage().getAdvConfig().getConfig("tt_splash");
        // Splash requests use a portrait 1080x1920 image size and leave the ad count unset.
        return new AdSlot.Builder()
                //广告位id
                .setCodeId(TextUtils.isEmpty(codeId) ? SPLASH_CODE_ID : codeId)
                .setSupportDeepLink(context instanceof Activity)
                .setImageAcceptedSize(1080, 1920)
                .build();
    }

    /**
     * 动态权限申请
     */
    public void requestPermission(Context activity) {
        if (!initialized) {
            return;
        }
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
    }

    public TTAdNative createNativeAd(Context context) {
        if (context == null || !initialized) {
            return null;
        }
        // Returns a new loader bound to the given context, so it is tied to that context's
        // lifetime.
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
