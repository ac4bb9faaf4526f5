/*
 * Looks up, creates or replaces named rate limiters, either by a per-second rate or by a full
 * configuration.
 */
package com.teldatro.messagehub.redis;

public interface RateLimiterClient {

    RateLimiter get(String name);

    RateLimiter getOrCreate(String name, int ratePerSec);

    RateLimiter getOrCreate(String name, RateLimiterConf rateLimiterConf);

    RateLimiter upset(String name, RateLimiterConf rateLimiterConf);

    RateLimiter upset(String name, int ratePerSec);

    RateLimiter setIfAbsent(String name, int ratePerSec);
}
