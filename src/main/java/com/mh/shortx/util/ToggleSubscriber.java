/*
 * Handles the server reply to a favorite toggle. On code 0 the local favorite cache is updated to
 * match liked. Every other outcome, including a network error, shows a toast and calls
 * onFavorChanged(!liked) on the view's UI thread, which undoes the state the caller had already
 * shown. Code -3000 also calls ShareHelper.toggleFavor again with the same arguments before that
 * toast.
 */
package com.mh.shortx.util;

import android.view.View;

import com.mh.shortx.api.LoginExpiredObserver;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.module.bean.posts.BasePostsBean;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtil;

final class ToggleSubscriber extends LoginExpiredObserver {
    final ShareHelper.FavorCallback callback;
    final boolean liked;
    final int postType;
    final long itemId;
    final BasePostsBean postsBean;
    final View view;

    ToggleSubscriber(View view, ShareHelper.FavorCallback callback, boolean liked,
                     int postType, long itemId, BasePostsBean postsBean) {
        this.view = view;
        this.callback = callback;
        this.liked = liked;
        this.postType = postType;
        this.itemId = itemId;
        this.postsBean = postsBean;
    }

    /**
     * Posting to the view keeps both the toast and the rollback on the UI thread, whichever thread
     * delivered the result.
     */
    private void showMessageOnView(String msg) {
        view.post(() -> {
            ToastUtil.show(msg);
            //回滚状态
            if (callback != null) {
                callback.onFavorChanged(!liked);
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        // The localized message is appended to the toast text; if it is null, the toast shows
        // "null".
        this.showMessageOnView("网络出错，操作失败，请稍后重试:" + e.getLocalizedMessage());
    }

    @Override
    public void onNext(ResultModel<String> model) {
        super.onNext(model);
        // liked=true stores the post under its post type and id. liked=false removes that entry.
        if (model.getCode() == 0) {
            if (liked) {
                CacheManager.getInstance().saveFavor(postType, itemId, postsBean);
            } else {
                CacheManager.getInstance().removeFavor(postType, itemId);
            }
        } else if (model.getCode() == -3000) {
            //登陆失效,重新登陆
            ShareHelper.toggleFavor(view, postType, itemId, liked, postsBean, callback);
            this.showMessageOnView("操作失败:登陆失效,请重新登陆");
        } else if (model != null) {
            this.showMessageOnView("操作失败:" + model.getMsg());
        } else {
            this.showMessageOnView("操作失败:未知错误，请联系我们");
        }
    }
}
