/*
 * Receives the outcome of a WeChat authorisation started by UserSession.loginWeChat. A returned
 * code is sent to the server for a login, along with the device id, brand, model, channel and
 * version code. The reply goes through UserSession.LoginSubscriber, which updates the session and
 * calls the caller's LoginCallback. Both outcomes detach the WeChat API object first.
 */
package com.mh.shortx.login;

import android.content.Context;
import android.os.Build;

import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.api.MainApi;
import com.mh.shortx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.core.system.app.ApkInstaller;

/**
 * 微信登陆回调结果
 */
class WeChatAuthCallback implements WXEntryActivity.WXLoginCallback {

    final IWXAPI wxApi;
    /**
     * Needed only to read the device id, channel and version code sent with the login request.
     */
    final Context context;
    final LoginCallback callback;
    final UserSession session;

    WeChatAuthCallback(UserSession session, IWXAPI wxApi, Context context, LoginCallback callback) {
        this.session = session;
        this.wxApi = wxApi;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onWeChatCode(String code) {
        // 直接注销掉，用完即焚
        if (wxApi != null) wxApi.detach();
        Logger2.log(this, "onWeChatCode");

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where LoginSubscriber notifies observers and may show the forced-logout dialog.
        RetrofitManager.createService(MainApi.class).loginWeixin(code,
                smo.edian.libs.base.util.AppUtils.getDeviceId(context), Build.BRAND, Build.MODEL, AppUtils.getChannel(context), ApkInstaller.getVersionCode(context) + "",
                "android").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new UserSession.LoginSubscriber(callback));
    }

    @Override
    public void onError(String message) {
        // A refused or cancelled authorisation reaches the caller, which stops waiting.
        if (wxApi != null) wxApi.detach();
        if (callback != null) callback.onError(message);
    }
}
