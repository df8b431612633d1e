/*
 * Watches API results and ends the user session when the server answers with code -3000; other
 * codes, null results and errors are all ignored.
 */
package com.mh.shortx.api;

import com.mh.shortx.login.UserSession;

import io.reactivex.Observer;

import smo.edian.libs.base.bean.ResultModel;

public class LoginExpiredObserver implements Observer<ResultModel<String>> {

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(ResultModel<String> baseBean) {
        if (baseBean != null) {
            if(baseBean.getCode() == -3000){
                UserSession.getInstance().logout(false);
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
