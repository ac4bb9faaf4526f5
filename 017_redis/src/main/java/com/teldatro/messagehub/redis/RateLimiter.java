/*
 * Contract for a named limiter that hands out permits, either blocking until they are granted or
 * trying within a timeout.
 */
package com.teldatro.messagehub.redis;

import java.util.concurrent.TimeUnit;

public interface RateLimiter extends AutoCloseable{

    boolean tryAcquire(long permits, long timeout, TimeUnit unit);

    boolean tryAcquire(long timeout, TimeUnit unit);

    boolean tryAcquire(long permits);

    String name();

    void acquire();

    void acquire(long permits);
}
