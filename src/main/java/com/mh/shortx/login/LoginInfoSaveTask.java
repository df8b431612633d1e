/*
 * Persists the session's token and user info into the "config" ObjectCache off the main thread,
 * under the same keys the UserSession constructor reads back at startup. UserSession creates and
 * executes one task per save. The task reads the session's package-private fields when the
 * background work runs, not when it is queued, so it stores whatever they hold at that moment.
 */
package com.mh.shortx.login;

import android.os.AsyncTask;

import com.mh.shortx.module.bean.user.UserLoginInfo;

import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.utils.ObjectCache;

/**
 * 登录信息保存子线程
 */
class LoginInfoSaveTask extends AsyncTask<Void, Void, UserLoginInfo> {

    /**
     * Only read here, never changed.
     */
    final UserSession session;

    LoginInfoSaveTask(UserSession session) {
        this.session = session;
    }

    @Override
    protected UserLoginInfo doInBackground(Void... params) {
        // Writes for a present, valid token. Otherwise (after a logout) the stored token and info
        // are removed and the result is null.
        if (session.token != null && session.token.isValid()) {
            UserLoginInfo userLoginInfo = new UserLoginInfo();
            userLoginInfo.setToken(session.token);
            userLoginInfo.setInfo(session.info);
            ObjectCache.get(AppContext.getContext()).putObject("config", "login_token", session.token);
            ObjectCache.get(AppContext.getContext()).putObject("config", "login_info", session.info);
            return userLoginInfo;
        }
        ObjectCache.get(AppContext.getContext()).putObject("config", "login_token", null);
        ObjectCache.get(AppContext.getContext()).putObject("config", "login_info", null);
        return null;
    }
}
