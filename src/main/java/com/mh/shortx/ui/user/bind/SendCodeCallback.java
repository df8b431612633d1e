/*
 * Handles the reply to the verification-code request. The activity has already disabled the button
 * and started the cooldown before sending, so success only shows a toast. A nonzero code or a
 * network error shows a toast and resets the button, cancelling the running countdown so it stops
 * rewriting the label.
 */
package com.mh.shortx.ui.user.bind;

import com.mh.shortx.api.LoginExpiredObserver;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.util.ToastUtil;

class SendCodeCallback extends LoginExpiredObserver {
    final UserBindPhoneActivity activity;

    SendCodeCallback(UserBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ResultModel<String> resultModel) {
        super.onNext(resultModel);

        Logger2.log(this, resultModel.getMsg());
        if (resultModel.getCode() == 0) {
            ToastUtil.show("验证码发送成功!");
        }else if(resultModel != null){
            ToastUtil.show("" + resultModel.getMsg());
            resetSendButton();
        } else {
            ToastUtil.show("未知错误，请稍后重试!");
            resetSendButton();
        }
    }

    @Override
    public void onError(Throwable e) {
        resetSendButton();
        ToastUtil.show("验证码发送失败,请重试!");
    }

    private void resetSendButton() {
        activity.sendCodeButton.setEnabled(true);
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
        // The label is reset after cancel, because cancel leaves the last tick's seconds text in
        // place.
        activity.sendCodeButton.setText("获取验证码");
    }
}
