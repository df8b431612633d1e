/*
 * Holds the app id and key that PushManager.registerPush passes to MiPushClient.registerPush.
 */
package com.mh.shortx.push;

/**
 * 推送配置
 */
public class PushAppConfig {
    public final static String appId = "YOUR_MIPUSH_APP_ID";
    public final static String appKey = "YOUR_MIPUSH_APP_KEY";
}
