/*
 * Adapts a Redisson RRateLimiter to the RateLimiter interface. Before delegating, it converts each
 * interval or timeout from a TimeUnit into a millisecond Duration. The rate limiter configuration
 * is kept only for toString.
 */
package com.teldatro.messagehub.redis;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.redisson.api.RRateLimiter;
import org.redisson.api.RateType;

/**
 * A rate limiter over a Redisson RRateLimiter, shared by every node (RateType.OVERALL).
 */
public class RedisRateLimiter implements RateLimiter {

    private final String name;

    private final RRateLimiter rateLimiter;

    private final RateLimiterConf rateLimiterConf;

    public RedisRateLimiter(String name, RRateLimiter rateLimiter, RateLimiterConf rateLimiterConf) {
        this.name = name;
        this.rateLimiter = rateLimiter;
        this.rateLimiterConf = rateLimiterConf;
    }

    /**
     * Writes the rate, replacing the one stored.
     */
    public void setRate(long rate, long rateInterval, TimeUnit unit) {
        // unit.toMillis truncates: 2 SECONDS becomes 2000 ms, but 500 MICROSECONDS becomes 0 ms.
        rateLimiter.setRate(RateType.OVERALL, rate, Duration.ofMillis(unit.toMillis(rateInterval)));
    }

    /**
     * Writes the rate only if none is stored; false when one was.
     */
    public boolean trySetRate(long rate, long rateInterval, TimeUnit unit) {
        return rateLimiter.trySetRate(RateType.OVERALL, rate, Duration.ofMillis(unit.toMillis(rateInterval)));
    }

    @Override
    public boolean tryAcquire(long permits, long timeout, TimeUnit unit) {
        // Waits up to the timeout for the permits; the same millisecond truncation applies to the
        // timeout.
        return rateLimiter.tryAcquire(permits, Duration.ofMillis(unit.toMillis(timeout)));
    }

    @Override
    public boolean tryAcquire(long timeout, TimeUnit unit) {
        return rateLimiter.tryAcquire(Duration.ofMillis(unit.toMillis(timeout)));
    }

    @Override
    public boolean tryAcquire(long permits) {
        // No timeout is passed, so this answers at once instead of waiting.
        return rateLimiter.tryAcquire(permits);
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public void acquire() {
        // Blocks until a permit is granted, with no timeout.
        rateLimiter.acquire();
    }

    @Override
    public void acquire(long permits) {
        rateLimiter.acquire(permits);
    }

    /**
     * Does nothing, so the limiter and its rate stay stored in Redis.
     */
    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return "RedisRateLimiter{name=" + name + ", conf=" + rateLimiterConf + "}";
    }
}
