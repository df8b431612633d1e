package com.mh.shortx.login;

import com.mh.shortx.module.bean.user.UserLoginInfo;

/**
 * 用户登陆回调接口
 */
public interface LoginCallback {

    /**
     * 登陆成功回调
     *
     * @param userLoginInfo 登陆成功的用户信息Bean会有token和用户信息info,登陆相关的信息均在UserSession当中
     */
    void onLogin(UserLoginInfo userLoginInfo);

    /**
     * 登陆错误回调
     *
     * @param message 登陆错误回调文案信息，例如已登陆，不用再次登陆等等
     */
    void onError(String message);
}
