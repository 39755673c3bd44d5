/*
 * Base for observables that wrap an upstream RxJava Observable; construction rejects a null source
 * and stores it for subclasses.
 */
package com.umeng.umzid.pro;

import io.reactivex.Observable;
import io.reactivex.internal.functions.ObjectHelper;

abstract class AbstractSourceObservable<T, U> extends Observable<U> {
    final Observable<T> source;

    AbstractSourceObservable(Observable<T> source) {
        ObjectHelper.requireNonNull(source, "source is null");
        this.source = source;
    }
}
