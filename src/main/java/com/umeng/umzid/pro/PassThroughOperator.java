package com.umeng.umzid.pro;

public final class PassThroughOperator<T> extends AbstractSourceObservable<T, T> {
    /**
     * Only source is passed on; the other four arguments are not kept.
     */
    public PassThroughOperator(Observable<T> source, int subscriptionRetryCount, boolean retryEvenIfSubscribed, boolean shouldResubscribe, Scheduler scheduler) {
        super(source);
    }
}
