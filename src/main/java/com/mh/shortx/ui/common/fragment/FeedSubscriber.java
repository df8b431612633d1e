/*
 * Handles the result of one widget audit request for WidgetAuditFragment. Code 0 shows the
 * returned feed. Code -3000 logs the session out and opens login so that AuditLoginCallback can
 * repeat the same request. Any other code, or a network error, switches the loading layout to its
 * error state. feedId and action are kept only for that repeat.
 */
package com.mh.shortx.ui.common.fragment;

import com.mh.shortx.api.BaseObserver;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.module.bean.posts.FeedsBean;
import com.mh.shortx.ui.user.login.UserLoginActivity;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.loading.LoadingLayout;

class FeedSubscriber extends BaseObserver<ResultModel<FeedsBean>> {
    final WidgetAuditFragment fragment;
    final long feedId;
    final String action;

    FeedSubscriber(WidgetAuditFragment fragment, long feedId, String action) {
        this.fragment = fragment;
        this.feedId = feedId;
        this.action = action;
    }

    @Override
    public void onNext(ResultModel<FeedsBean> rm) {
        if (rm.getCode() == 0) {
            fragment.loadingLayout.setStatus(LoadingLayout.STATUS_CONTENT);
            fragment.bindFeed(rm.getData());
        } else if (rm.getCode() == -3000) {
            UserSession.getInstance().logout(false);
            UserLoginActivity.start(fragment.activity, new AuditLoginCallback(this));
        } else {
            ToastUtil.show(rm != null ? rm.getMsg() : "未知错误!");
            fragment.loadingLayout.setStatus(LoadingLayout.STATUS_ERROR);
        }
    }

    @Override
    public void onError(Throwable t) {
        ToastUtil.show(t.getLocalizedMessage());
        fragment.loadingLayout.setStatus(LoadingLayout.STATUS_ERROR);
    }
}
