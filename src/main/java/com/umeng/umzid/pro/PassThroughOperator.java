/*
 * Wraps an Observable and subscribes each observer directly to it, so items, errors and completion
 * pass through unchanged; the constructor keeps only the source.
 */
package com.umeng.umzid.pro;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public final class PassThroughOperator<T> extends AbstractSourceObservable<T, T> {
    public PassThroughOperator(Observable<T> source, int subscriptionRetryCount, boolean retryEvenIfSubscribed, boolean shouldResubscribe, Scheduler scheduler) {
        super(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
