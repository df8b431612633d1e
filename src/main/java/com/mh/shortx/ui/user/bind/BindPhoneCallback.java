/*
 * Handles the reply to the bind-phone request sent by UserBindPhoneActivity. Code 0 marks the
 * cached user as having a phone, notifies the session and closes the screen. Any other code toasts
 * the server message, hides loading and re-enables the bind button. A network error does the same
 * with a fixed message. The base class's onNext runs first.
 */
package com.mh.shortx.ui.user.bind;

import com.mh.shortx.login.UserSession;
import com.mh.shortx.api.LoginExpiredObserver;
import com.mh.shortx.module.bean.user.UserInfoBean;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtil;

class BindPhoneCallback extends LoginExpiredObserver {
    final UserBindPhoneActivity activity;

    BindPhoneCallback(UserBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ResultModel<String> resultModel) {
        super.onNext(resultModel);
        if (resultModel.getCode() == 0) {
            ToastUtil.show("手机绑定成功!");
            UserInfoBean u = UserSession.getInstance().getUserInfo();
            // Setting phone to 1 makes the getPhone() > 0 check in initData close this screen on
            // later visits.
            u.setPhone(1);
            UserSession.getInstance().notifyUserUpdated();
            activity.onBackPressed();
        }else if(resultModel != null) {
            ToastUtil.show("" + resultModel.getMsg());
            resetBindButton();
        } else {
            ToastUtil.show("未知错误，请稍后重试!");
            resetBindButton();
        }
    }

    @Override
    public void onError(Throwable e) {
        resetBindButton();
        ToastUtil.show("连接服务器失败,手机号绑定失败!");
    }

    private void resetBindButton(){
        activity.showLoading(false);
        activity.bindButton.setEnabled(true);
    }
}
