/*
 * Maps subscriptions to rate-limiter keys and passes get, upset and setIfAbsent on to the shared
 * RateLimiterClient. A subscription-wide limiter is keyed by a fixed prefix plus the lowercased
 * subscription name, while a per-group limiter adds the group id, so for the same subscription the
 * two keys differ.
 */
package com.teldatro.messagehub.plugins.kernel.service.serviceImpl;

import com.teldatro.messagehub.plugins.kernel.service.SubsRateLimiterClient;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.redis.RateLimiter;
import com.teldatro.messagehub.redis.RateLimiterClient;
import com.teldatro.messagehub.redis.RateLimiterConf;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SubsRateLimiterClientImpl implements SubsRateLimiterClient {

    @Autowired
    RateLimiterClient rateLimiterClient;

    @Override
    public RateLimiter get(Subs subs) {
        // The name is lowercased, so subscriptions that differ only in case share one limiter.
        // Example: name "Orders" gives the key messagehub.rate.orders.
        return rateLimiterClient.get("messagehub.rate." + subs.getName().toLowerCase());
    }

    @Override
    public RateLimiter upset(Subs subs, RateLimiterConf rateLimiterConf) {
        return rateLimiterClient.upset("messagehub.rate." + subs.getName().toLowerCase(), rateLimiterConf);
    }

    @Override
    public RateLimiter upset(Subs subs, int ratePerSec) {
        return rateLimiterClient.upset("messagehub.rate." + subs.getName().toLowerCase(), ratePerSec);
    }

    @Override
    public RateLimiter setIfAbsent(Subs subs, int ratePerSec) {
        // setIfAbsent keeps any existing limiter for the key, whereas upset above replaces it.
        return rateLimiterClient.setIfAbsent("messagehub.rate." + subs.getName().toLowerCase(), ratePerSec);
    }

    @Override
    public RateLimiter setIfAbsent(Subs subs, int groupId, int ratePerSec) {
        return rateLimiterClient.setIfAbsent(key(subs, groupId), ratePerSec);
    }

    @Override
    public RateLimiter get(Subs subs, int groupId) {
        return rateLimiterClient.get(key(subs, groupId));
    }

    private static String key(Subs subs, int groupId){
        // Example: groupId 12 and name "Orders" give messagehub.rate.group.12.orders.
        return "messagehub.rate.group." + groupId + "."+ subs.getName().toLowerCase();
    }
}
