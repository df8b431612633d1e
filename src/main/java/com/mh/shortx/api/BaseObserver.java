package com.mh.shortx.api;

import f.a.J;

/**
 * 默认忽略订阅与完成事件的观察者基类
 */
public abstract class BaseObserver<T> implements J<T> {

    /**
     * The subscription handle is not kept; subclasses implement only onNext and onError.
     */
    @Override
    public void onSubscribe(f.a.c.c_2 d) {

    }

    @Override
    public abstract void onError(Throwable e);

    @Override
    public abstract void onNext(T t);

    @Override
    public void onComplete() {
    }
}
