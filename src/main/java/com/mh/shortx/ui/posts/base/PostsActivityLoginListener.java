/*
 * Used when a session has expired: a successful login reloads the activity's list, and login
 * errors are ignored.
 */
package com.mh.shortx.ui.posts.base;

import com.mh.shortx.login.LoginCallback;
import com.mh.shortx.module.bean.user.UserLoginInfo;

class PostsActivityLoginListener implements LoginCallback {
    final PostsDataViewActivity activity;

    PostsActivityLoginListener(PostsDataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onLogin(UserLoginInfo loginInfo) {
        //重新刷新页面
        activity.reLoadRefresh();
    }
}
