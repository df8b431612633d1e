/*
 * Used when a fragment's session has expired: a successful login reloads that fragment's list, and
 * login errors are ignored.
 */
package com.mh.shortx.ui.posts.base;

import com.mh.shortx.login.LoginCallback;
import com.mh.shortx.module.bean.user.UserLoginInfo;

class PostsFragmentLoginListener implements LoginCallback {
    final PostsDataViewFragment fragment;

    PostsFragmentLoginListener(PostsDataViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onLogin(UserLoginInfo loginInfo) {
        //重新刷新页面
        fragment.reLoadRefresh();
    }
}
