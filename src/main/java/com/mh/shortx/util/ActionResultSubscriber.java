/*
 * Handles the server reply to an action started through ShareHelper.performAction, keeping the
 * action's key, value, args and extra so it can be issued again. Code 0 passes the message and
 * data to the callback. Code -3000 reruns performAction with the same arguments and callback. Any
 * other code reports -1 with the server message, and a transport failure reports -1 with the
 * throwable's localized message.
 */
package com.mh.shortx.util;

import android.content.Context;

import com.mh.shortx.api.LoginExpiredObserver;

import smo.edian.libs.base.bean.ResultModel;

final class ActionResultSubscriber extends LoginExpiredObserver {
    final ShareHelper.ActionCallback callback;
    final Context context;
    final String actionKey;
    final String actionValue;
    final String actionArgs;
    final String actionExtra;

    ActionResultSubscriber(ShareHelper.ActionCallback callback, Context context,
                           String actionKey, String actionValue,
                           String actionArgs, String actionExtra) {
        this.callback = callback;
        this.context = context;
        this.actionKey = actionKey;
        this.actionValue = actionValue;
        this.actionArgs = actionArgs;
        this.actionExtra = actionExtra;
    }

    @Override
    public void onNext(ResultModel<String> model) {
        // The base login-expired observer handles the model before the codes here are examined.
        super.onNext(model);
        if (model.getCode() == 0) {
            if (callback != null) {
                callback.onResult(model.getMsg(), model.getData());
            }
        } else if (model.getCode() == -3000) {
            //登陆失效
            ShareHelper.performAction(context, actionKey, actionValue, actionArgs, actionExtra, callback);
        } else if (model != null) {
            if (callback != null) {
                callback.onError(-1, "操作失败:" + model.getMsg());
            }
        } else {
            if (callback != null) {
                callback.onError(-1, "操作失败:未知错误，请联系我们");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onError(-1, e.getLocalizedMessage());
        }
    }
}
