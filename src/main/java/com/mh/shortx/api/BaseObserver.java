/*
 * Observer base whose subscription and completion callbacks do nothing, so subclasses supply only
 * onNext and onError.
 */
package com.mh.shortx.api;

import io.reactivex.Observer;

/**
 * 默认忽略订阅与完成事件的观察者基类
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public abstract void onError(Throwable e);

    @Override
    public abstract void onNext(T t);

    @Override
    public void onComplete() {
    }
}
