package com.teldatro.kernel.shared.stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the maker's shared library (not available): what a Stream hands its value to.
 */
public abstract class CoreSubscriber<T> {

    private static final Logger log = LoggerFactory.getLogger(CoreSubscriber.class);

    public abstract void onNext(T value);

    public void onError(Throwable e) {
        log.error(e.getMessage(), e);
    }

    public void onComplete() {
    }
}
