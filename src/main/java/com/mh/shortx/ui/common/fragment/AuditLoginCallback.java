/*
 * After the user logs in again, resends the audit request that the server refused because the
 * login had lapsed, using the feed id and action kept by the FeedSubscriber. Login errors are only
 * shown as a toast.
 */
package com.mh.shortx.ui.common.fragment;

import com.mh.shortx.login.LoginCallback;
import com.mh.shortx.module.bean.user.UserLoginInfo;

import smo.edian.libs.base.util.ToastUtil;

class AuditLoginCallback implements LoginCallback {
    final FeedSubscriber subscriber;

    AuditLoginCallback(FeedSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onLogin(UserLoginInfo bean) {
        subscriber.fragment.requestAudit(subscriber.feedId, subscriber.action);
    }
}
