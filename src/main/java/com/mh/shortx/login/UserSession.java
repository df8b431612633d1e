/*
 * Holds the one app-wide login session (token plus user info), loads it from the "config"
 * ObjectCache on first access, and tells registered observers of changes through Event objects: 1
 * login, 2 logout, 3 info refreshed, 4 forced logout. A WeChat login starts in loginWeChat, which
 * hands a WeChatAuthCallback to WXEntryActivity. That server call and refreshUserInfo both end in
 * LoginSubscriber, which installs the new token and info, notifies observers and saves. logout
 * clears the fields before saving, so LoginInfoSaveTask finds a null token and removes the stored
 * copy.
 */
package com.mh.shortx.login;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.mh.shortx.App;
import com.mh.shortx.api.LoginExpiredObserver;
import com.mh.shortx.api.MainApi;
import com.mh.shortx.module.bean.user.UserInfoBean;
import com.mh.shortx.module.bean.user.UserLoginInfo;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.shortx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.app.ActivityStack;
import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.mvp.Event;
import smo.edian.libs.base.mvp.model.BaseObservable;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.utils.ObjectCache;

/**
 * 保存用户登录会话信息，即Token信息和UserInfoBean用户信息
 */
public class UserSession extends BaseObservable {

    private static UserSession instance;
    UserToken token;
    UserInfoBean info;

    private UserSession() {
        // A failed read or cast stops here and leaves any field not yet assigned null, so
        // construction never fails and the user simply appears logged out.
        try {
            token = (UserToken) ObjectCache.get(AppContext.getContext()).getObject("config", "login_token", null);
            info = (UserInfoBean) ObjectCache.get(AppContext.getContext()).getObject("config", "login_info", null);
        } catch (Exception e) {
            /*NO-OP*/
        }
    }

    /**
     * 保存用户信息
     */
    private void saveLoginInfo() {
        new LoginInfoSaveTask(this).execute();
    }

    public UserInfoBean getUserInfo() {
        return info;
    }

    /**
     * 判断用户是否已经登陆
     */
    public boolean isLoggedIn() {
        // An expired token counts as logged out and triggers a forced logout, so calling this can
        // fire event 4 and show the re-login dialog.
        boolean isLoggedIn = token != null;
        if (isLoggedIn && !token.isValid()) {
            logout(true);
            isLoggedIn = false;
        }
        return isLoggedIn;
    }

    /**
     * 刷新用户会话信息，通知Observer当前用户会话有更新
     */
    public void notifyUserUpdated() {
        // Event 3 carries the current bean, so observers see edits made to it before this call,
        // and the save then persists them.
        notifyEvent(new Event<>(3, info));
        saveLoginInfo();
    }

    /**
     * 发起网络请求刷新用户信息
     */
    public void refreshUserInfo() {
        // With a null callback, LoginSubscriber reports a success as an info refresh (event 3)
        // rather than a login.
        if (!isLoggedIn()) return;
        RetrofitManager
                .createService(MainApi.class)
                .updateUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(null));
    }

    /**
     * 获取登陆人的UserId
     */
    public long getUserId() {
        // 0 means no user. logout builds its push account name from this before the session is
        // cleared.
        if (info == null) return 0;
        return info.getId();
    }

    public UserToken getToken() {
        return token;
    }

    /**
     * Lazily created on first call; the constructor's cache read happens then.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * 追加relationId参数到指定URL中，达到统计推广数量的目的
     */
    public String appendRelationId(String url) {
        // Example: with rid 42, "/b" becomes "/b?relationId=42" and "/b?x=1" becomes
        // "/b?x=1&relationId=42". An empty URL, a null info, a rid of 0 or less, or a URL that
        // already contains relationId comes back unchanged.
        if (!TextUtils.isEmpty(url)
                && info != null && !url.contains("relationId")
                && info.getRid() > 0) {
            if (url.contains("?")) {
                url = url + "&relationId=" + info.getRid();
            } else {
                url = url + "?relationId=" + info.getRid();
            }
        }
        return url;
    }

    /**
     * 微信授权登录API，APP登陆入口
     */
    public void loginWeChat(Context context, LoginCallback callback) {

        // Only a valid token blocks a new login; an expired one falls through so the user can
        // authorise again.
        if (this.getToken() != null && this.getToken().isValid()) {
            if (callback != null)
                callback.onError("请登出后再进行登陆操作!");
            return;
        }

        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, App.WX_APP_ID, true);
        if (!wxApi.isWXAppInstalled()) {
            if (callback != null)
                callback.onError("没有安装微信客户端，或当前版本不支持!");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "app_wechat";
            wxApi.registerApp(App.WX_APP_ID);
            wxApi.sendReq(req);
            // The callback goes into a static field of WXEntryActivity, so each new login attempt
            // replaces the previous one.
            WXEntryActivity.mWXLoginCallback = new WeChatAuthCallback(this, wxApi, context, callback);
        }
    }

    /**
     * 注销用户
     *
     * @param forceOut 是否框架注销/强制注销
     */
    public void logout(boolean forceOut) {
        Logger2.log(this, "logoutUser:" + forceOut);
        // Server logout is fire-and-forget: both the result and any error are ignored, and local
        // state is cleared without waiting for them.
        RetrofitManager.createService(MainApi.class).logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> { }, error -> { });
        // This must run before setSession, because getUserId reads info and would return 0
        // afterwards.
        MiPushClient.unsetUserAccount(App.get()
                .getApplicationContext(), "smo_" + getUserId(), null);
        // The fields are cleared before notifying, so events 4 and 2 carry a null info.
        setSession(null, null);
        if (forceOut) {
            notifyEvent(new Event<>(4, info));
            // With no activity on the stack, only the event is sent and no dialog appears.
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                new AlertDialog.Builder(activity) // 强制登出
                        .setMessage("由于长时间未使用，登陆信息失效，是否重新授权登陆?")
                        .setNegativeButton("重新登陆", (dialog, which) -> UserLoginActivity.start(activity, null)).show();
            }
        } else {
            notifyEvent(new Event<>(2, info));
        }
        // The token is null by now, so the save task removes the stored session.
        saveLoginInfo();
    }

    /**
     * Only assigns the fields. Callers send events and call saveLoginInfo themselves.
     */
    private void setSession(UserToken token, UserInfoBean userInfo) {
        this.token = token;
        this.info = userInfo;
    }


    /**
     * 用户信息 信息提交
     */
    public static class LoginSubscriber
            implements Observer<ResultModel<UserLoginInfo>> {

        /**
         * May be null, as in refreshUserInfo; every use checks for that.
         */
        private LoginCallback callback;

        public LoginSubscriber(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ResultModel<UserLoginInfo> result) {
            Logger2.log(this, "UserLoginInfo:" + result);
            if (result == null) {
                if (callback != null)
                    callback.onError("未知错误，请联系管理员！");
                return;
            }

            // A success needs code 0 and present, valid data. Any other code leaves the session as
            // it is, except -3000.
            if (result.getCode() == 0 && result.getData() != null && result.getData().isValid()) {
                getInstance().setSession(result.getData().getToken(), result.getData().getInfo());
                if (callback != null) {
                    callback.onLogin(result.getData());
                    // Event 1 is sent only when a caller is waiting on a login, and after its
                    // onLogin runs. A background refresh sends event 3 instead.
                    getInstance().notifyEvent(new Event<>(1, result.getData().getInfo()));
                } else {
                    getInstance().notifyEvent(new Event<>(3, result.getData().getInfo()));
                }
                // This runs after setSession, so the push account uses the new user's id.
                MiPushClient.setUserAccount(App.get()
                        .getApplicationContext(), "smo_" + getInstance().getUserId(), null);
                getInstance().saveLoginInfo();
            } else if (result.getCode() == -3000) { // token失效
                // A forced logout, so observers get event 4 and the re-login dialog may appear
                // before the caller hears of the error.
                getInstance().logout(true);
                if (callback != null)
                    callback.onError("登陆失效，请重新登陆");
            } else {
                if (callback != null)
                    callback.onError(result.getMsg());
            }
        }

        /**
         * Network or parsing failures give a generic message and leave the session unchanged.
         */
        @Override
        public void onError(Throwable e) {
            if (callback != null)
                callback.onError("连接服务器错误！");
        }

        @Override
        public void onComplete() {
        }
    }
}
