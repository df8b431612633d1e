/*
 * Receives the QQ SDK's authorization result for UserLoginActivity and turns a success into a
 * server login. On completion it sends the openid and access_token, with device id, brand, model,
 * network type and version code, to MainApi.loginQq on the IO scheduler. The result is delivered
 * on the main thread to a UserSession.LoginSubscriber that wraps the activity. Cancel and error
 * both end in the activity's onError.
 */
package com.mh.shortx.ui.user.login;

import android.app.Activity;

import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.api.MainApi;
import com.mh.shortx.login.UserSession;
import com.umeng.qq.tencent.IUiListener;
import com.umeng.qq.tencent.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.core.system.app.ApkInstaller;

class UserLoginQqListener implements IUiListener {

    final UserLoginActivity activity;

    UserLoginQqListener(UserLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCancel() {
        if (activity.tencent != null) {
            activity.tencent.release();
            activity.tencent = null;
        }
        activity.onError("用户取消授权!");
    }

    @Override
    public void onComplete(Object response) {
        // optString turns a missing openid or access_token into an empty string instead of
        // throwing.
        JSONObject jo = (JSONObject) response;
        Activity hostActivity = activity.activity;
        RetrofitManager.createService(MainApi.class).loginQq(jo.optString("openid", ""), jo.optString("access_token", ""), smo.edian.libs.base.util.AppUtils.getDeviceId(hostActivity),
                android.os.Build.BRAND, android.os.Build.MODEL, AppUtils.getNetworkType(hostActivity), "" + ApkInstaller.getVersionCode(hostActivity), "android")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserSession.LoginSubscriber(activity));
    }

    @Override
    public void onError(UiError uiError) {
        activity.onError("QQ授权失败:" + uiError.errorMessage);
    }
}
