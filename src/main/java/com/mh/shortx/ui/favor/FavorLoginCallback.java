/*
 * Login listener used by FavorActivity.start that reopens the favorites screen on the requested
 * tab once login succeeds; onError is empty, so a failed login opens nothing.
 */
package com.mh.shortx.ui.favor;

import android.content.Context;

import com.mh.shortx.login.LoginCallback;
import com.mh.shortx.module.bean.user.UserLoginInfo;

final class FavorLoginCallback implements LoginCallback {

    /**
     * Held until login completes, then passed back to FavorActivity.start.
     */
    final Context context;
    final int index;

    FavorLoginCallback(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    @Override
    public void onLogin(UserLoginInfo loginInfo) {
        FavorActivity.start(context, index);
    }

    @Override
    public void onError(String error) {

    }
}
