package com.mh.shortx.util;

import android.view.View;

import com.mh.shortx.login.LoginCallback;
import com.mh.shortx.module.bean.posts.BasePostsBean;
import com.mh.shortx.module.bean.user.UserLoginInfo;

/**
 * Defers a favorite toggle until login succeeds, then calls toggleFavor with the same view,
 * post type, id, state and post. Login errors are ignored here, so nothing is rolled back.
 */
final class LoginThenToggle implements LoginCallback {
    final View view;
    final ShareHelper.FavorCallback callback;
    final int postType;
    final long itemId;
    final boolean liked;
    final BasePostsBean postsBean;

    LoginThenToggle(View view, int postType, long itemId, boolean liked,
                    BasePostsBean postsBean, ShareHelper.FavorCallback callback) {
        this.view = view;
        this.postType = postType;
        this.itemId = itemId;
        this.liked = liked;
        this.postsBean = postsBean;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onLogin(UserLoginInfo bean) {
        ShareHelper.toggleFavor(view, postType, itemId, liked, postsBean, callback);
    }
}
