/*
 * Locks the send-code button for the activity's 60 s cooldown and shows the remaining whole
 * seconds on each tick. When it finishes, it restores the button's label and enabled state.
 * SendCodeCallback cancels it early on failure.
 */
package com.mh.shortx.ui.user.bind;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
    final UserBindPhoneActivity activity;

    CodeCountDownTimer(UserBindPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setEnabled(false);
        activity.sendCodeButton.setText((millisUntilFinished / 1000) + "s");
    }
}
