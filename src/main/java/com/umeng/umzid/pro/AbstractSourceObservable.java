package com.umeng.umzid.pro;

abstract class AbstractSourceObservable extends Observable {

    /**
     * A null source fails at once with "source is null".
     */
    AbstractSourceObservable(Observable source) {
        ObjectHelper.requireNonNull(source, "source is null");
        Observable upstream = source;
    }
}
