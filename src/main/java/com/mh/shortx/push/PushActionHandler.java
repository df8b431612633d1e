/*
 * Handles a tapped push by its action string. "url" opens the link through UrlRouter, and
 * "update_user_info" refreshes the session's user info. Any other action, or any null argument,
 * does nothing.
 */
package com.mh.shortx.push;

import android.content.Context;

import com.mh.shortx.login.UserSession;

import smo.edian.libs.base.route.url.UrlRouter;

/**
 * 公共推送点击处理类
 */
public class PushActionHandler {

    public void handleAction(Context context, String pushAction, String url) {
        if (pushAction == null || url == null || context == null) {
            return ;
        }

        if ("url".equals(pushAction)) {
            //处理url链接
            UrlRouter.getInstance().open(this, context, url);
        }

        else if ("update_user_info".equals(pushAction)) {
            //更新用户信息
            UserSession.getInstance().refreshUserInfo();
        }
    }
}
