/*
 * Spring component that hands out rate limiters backed by Redisson RRateLimiter objects, holding
 * the wrappers in a static in-process cache keyed by limiter name. get and getOrCreate go through
 * putIfAbsentAndGet, while upset and setIfAbsent go through updateAndGet, and each of them builds
 * a RedisRateLimiter inside the cache callback. When a wrapper's settings are read back from
 * Redis, its conf stores the interval in milliseconds. When it is built from a per-second rate,
 * its conf uses an interval of 1 in SECONDS.
 */
package com.teldatro.messagehub.redis;

import com.teldatro.kernel.shared.kv.CacheService;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.redisson.api.RRateLimiter;
import org.redisson.api.RateLimiterConfig;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RedissonRateLimiterClient implements RateLimiterClient {

    /**
     * Static, so every instance of this component shares the same name-to-limiter map.
     */
    private static final CacheService<String, RateLimiter> RL = new CacheService.MapCacheService<>(true);

    @Autowired
    private RedissonClient redissonClient;

    @Override
    public RateLimiter get(String name) {
        return RL.putIfAbsentAndGet(name, new Supplier<RateLimiter>() {
            @Override
            public RateLimiter get() {
                RRateLimiter rateLimiter = redissonClient.getRateLimiter(name);
                // Redisson reports the rate interval in milliseconds, which is why the conf below
                // is tagged MILLISECONDS rather than the unit that was first used to set it.
                RateLimiterConfig config = rateLimiter.getConfig();
                RateLimiterConf rateLimiterConf = new RateLimiterConf();
                rateLimiterConf.setRate(config.getRate());
                rateLimiterConf.setRateInterval(config.getRateInterval());
                rateLimiterConf.setTimeUnit(TimeUnit.MILLISECONDS);
                return new RedisRateLimiter(name, rateLimiter, rateLimiterConf);

            }
        }, 15L, TimeUnit.SECONDS);
    }

    @Override
    public RateLimiter getOrCreate(String name, int ratePerSec) {
        RateLimiterConf rateLimiterConf = new RateLimiterConf();
        rateLimiterConf.setRate(ratePerSec);
        rateLimiterConf.setRateInterval(1L);
        rateLimiterConf.setTimeUnit(TimeUnit.SECONDS);
        return getOrCreate(name, rateLimiterConf);
    }

    @Override
    public RateLimiter getOrCreate(String name, RateLimiterConf rateLimiterConf) {

        return RL.putIfAbsentAndGet(name, () -> {
            RRateLimiter rateLimiter = redissonClient.getRateLimiter(name);
            RateLimiterConfig config = rateLimiter.getConfig();
            // Only in this branch is the caller's conf written to Redis, through setRate.
            if (null == config || !rateLimiter.isExists()) {// 配置不存在说明是新建的限流器
                RedisRateLimiter redisRateLimiter = new RedisRateLimiter(name, rateLimiter, rateLimiterConf);
                redisRateLimiter.setRate(rateLimiterConf.getRate(), rateLimiterConf.getRateInterval(),
                        rateLimiterConf.getTimeUnit());
                return redisRateLimiter;
            }
            // The limiter already exists in Redis, so the caller's conf is ignored and the wrapper
            // reflects the stored settings; a later caller asking for a different rate gets the
            // first stored one.
            RateLimiterConf rlc = new RateLimiterConf();
            rlc.setRate(config.getRate());
            rlc.setRateInterval(config.getRateInterval());
            rlc.setTimeUnit(TimeUnit.MILLISECONDS);
            return new RedisRateLimiter(name, rateLimiter, rlc);
        }, 15L, TimeUnit.SECONDS);
    }

    @Override
    public RateLimiter upset(String name, RateLimiterConf rateLimiterConf) {
        // The old cached value is ignored; each call writes the given rate to Redis through
        // setRate and caches the new wrapper.
        return RL.updateAndGet(name, old -> {

            RRateLimiter rateLimiter = redissonClient.getRateLimiter(name);
            RedisRateLimiter redisRateLimiter = new RedisRateLimiter(name, rateLimiter, rateLimiterConf);
            redisRateLimiter.setRate(rateLimiterConf.getRate(), rateLimiterConf.getRateInterval(),
                    rateLimiterConf.getTimeUnit());
            return redisRateLimiter;
        }, 15L, TimeUnit.SECONDS);
    }


    @Override
    public RateLimiter upset(String name, int ratePerSec) {
        RateLimiterConf rateLimiterConf = new RateLimiterConf();
        rateLimiterConf.setRate(ratePerSec);
        rateLimiterConf.setRateInterval(1L);
        rateLimiterConf.setTimeUnit(TimeUnit.SECONDS);
        return upset(name, rateLimiterConf);
    }

    @Override
    public RateLimiter setIfAbsent(String name, int ratePerSec) {

        RateLimiterConf rateLimiterConf = new RateLimiterConf();
        rateLimiterConf.setRate(ratePerSec);
        rateLimiterConf.setRateInterval(1L);
        rateLimiterConf.setTimeUnit(TimeUnit.SECONDS);

        return RL.updateAndGet(name, old -> {

            RRateLimiter rateLimiter = redissonClient.getRateLimiter(name);
            RedisRateLimiter redisRateLimiter = new RedisRateLimiter(name, rateLimiter, rateLimiterConf);
            // trySetRate reports whether the rate was applied, so the outcome depends on whether a
            // rate already exists in Redis.
            boolean rateSet = redisRateLimiter.trySetRate(rateLimiterConf.getRate(), rateLimiterConf.getRateInterval(),
                    rateLimiterConf.getTimeUnit());
            // When the rate was not set, the result comes from get(name), which builds its conf
            // from the settings stored in Redis, so an existing Redis rate wins over ratePerSec.
            if (!rateSet) {
                return get(name);
            }
            return redisRateLimiter;
        }, 15L, TimeUnit.SECONDS);
    }

}
