/*
 * Plain stand-in for the QQ sign-in of Umeng's QQ SDK (com.umeng.qq.tencent), which no registry
 * serves: a login is answered at once as QQ would after the user agreed, with this install's
 * openid and a new access token. No network.
 */
package com.umeng.qq.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.UUID;

public class Tencent {

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * Always true here; the SDK answers whether the QQ client can handle the login.
     */
    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject response = new JSONObject();
                response.put("openid", openId());
                response.put("access_token", UUID.randomUUID().toString().replace("-", ""));
                listener.onComplete(response);
            } catch (Exception e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
    }

    /**
     * This install's id for the app: the same on every login.
     */
    private String openId() throws Exception {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] hash = MessageDigest.getInstance("MD5").digest((appId + ":" + device).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }

    /**
     * Always false here, and it never calls the listener; the SDK passes the login result to the
     * listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void release() {
    }
}
