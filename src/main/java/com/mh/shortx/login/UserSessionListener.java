package com.mh.shortx.login;

import com.mh.shortx.module.bean.user.UserInfoBean;

import smo.edian.libs.base.mvp.view.BaseView;

/**
 * 用户登陆状态回调接口，登陆、注销和用户信息更新用此接口
 */
public interface UserSessionListener extends BaseView {

    /**
     * 用户信息刷新之后回调
     *
     * @param userInfo 返回的用户信息实体
     */
    void onUserRefreshed(UserInfoBean userInfo);

    /**
     * 用户登出之后回调
     */
    void onLogout();

    /**
     * 用户登陆成功后回调
     *
     * @param userInfo 返回回来的用户信息实体
     */
    void onLoginSuccess(UserInfoBean userInfo);

    /**
     * 用户被服务器强制注销之后回调
     */
    void onForceLogout();
}
