/*
 * Resumes an action after a login prompt. onLogin reissues ShareHelper.performAction with the
 * stored key, value, args, extra and the original callback. onError forwards the login message to
 * that callback with code -1, so a null callback means a login failure goes unreported.
 */
package com.mh.shortx.util;

import android.content.Context;

import com.mh.shortx.login.LoginCallback;
import com.mh.shortx.module.bean.user.UserLoginInfo;

final class LoginRetryAction implements LoginCallback {
    final Context context;
    final ShareHelper.ActionCallback callback;
    final String actionKey;
    final String actionValue;
    final String actionArgs;
    final String actionExtra;

    LoginRetryAction(Context context, String actionKey, String actionValue,
                     String actionArgs, String actionExtra, ShareHelper.ActionCallback callback) {
        this.context = context;
        this.actionKey = actionKey;
        this.actionValue = actionValue;
        this.actionArgs = actionArgs;
        this.actionExtra = actionExtra;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMessage) {
        if (callback != null) {
            callback.onError(-1, errorMessage);
        }
    }

    @Override
    public void onLogin(UserLoginInfo bean) {
        ShareHelper.performAction(context, actionKey, actionValue, actionArgs,
                actionExtra, callback);
    }
}
