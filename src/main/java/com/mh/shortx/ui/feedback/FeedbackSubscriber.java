/*
 * Receives the single reply to a feedback submission and updates FeedbackActivity. The loading
 * view is hidden on both outcomes. A response with code 0 closes the screen and thanks the user;
 * any other code shows the server message. A transport error shows a fixed message pointing to
 * other contact channels.
 */
package com.mh.shortx.ui.feedback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtil;

class FeedbackSubscriber implements Observer<ResultModel<String>> {

    final FeedbackActivity activity;

    FeedbackSubscriber(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResultModel<String> bean) {
        activity.loadingDialog.hideLoading();
        // Only code 0 counts as accepted; any other code keeps the screen open so the text can be
        // resent.
        if (bean.getCode() == 0) {
            activity.finish();
            ToastUtil.show("反馈我们已收到，感谢您的支持!");
        } else {
            // Concatenating with "" turns a null message into the text "null" instead of throwing.
            ToastUtil.show("" + bean.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.loadingDialog.hideLoading();
        ToastUtil.show("反馈失败，请通过QQ，微信公众号等方式联系我们！");
    }

    @Override
    public void onComplete() {

    }
}
