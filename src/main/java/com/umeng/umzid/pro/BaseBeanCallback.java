package com.umeng.umzid.pro;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one reply: onSuccess with it, or onError with the failure and its message.
 */
public abstract class BaseBeanCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(e, e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(Throwable throwable, String message);
}
