/*
 * Per-channel rate limiter access: get reads a limiter, the upset overloads write one, and
 * setIfAbsent writes only when none exists. The groupId overloads scope a limiter to one group
 * within a channel.
 */
package com.teldatro.messagehub.plugins.kernel.service;

import com.teldatro.messagehub.redis.RateLimiter;
import com.teldatro.messagehub.redis.RateLimiterConf;
import com.teldatro.messagehub.sdk.model.Subs;

public interface SubsRateLimiterClient {

    RateLimiter get(Subs subs);

    RateLimiter upset(Subs subs, RateLimiterConf rateLimiterConf);

    RateLimiter upset(Subs subs, int ratePerSec);

    /**
     * 初始化专用方法，仅在不存在时设置速率。
     **/
    RateLimiter setIfAbsent(Subs subs, int ratePerSec);

    /**
     * The limiter of one group (enterprise) on the channel.
     */
    RateLimiter get(Subs subs, int groupId);

    RateLimiter setIfAbsent(Subs subs, int groupId, int ratePerSec);
}
