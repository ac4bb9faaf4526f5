/*
 * Maps each channel onto a named limiter of the shared RateLimiterClient, so every operation just
 * builds a key and delegates. The key is messagehub.rate. followed by the channel's lower-cased
 * name; a name of SMS gives messagehub.rate.sms. Both upset overloads and setIfAbsent write to the
 * same key that get reads.
 */
package com.teldatro.messagehub.plugins.kernel;

import com.teldatro.messagehub.redis.RateLimiter;
import com.teldatro.messagehub.redis.RateLimiterClient;
import com.teldatro.messagehub.redis.RateLimiterConf;
import com.teldatro.messagehub.sdk.model.Subs;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SubsRateLimiterClientImpl implements SubsRateLimiterClient {

    @Autowired
    RateLimiterClient rateLimiterClient;

    @Override
    public RateLimiter get(final Subs subs) {
        return rateLimiterClient.get("messagehub.rate." + subs.getName().toLowerCase());
    }

    @Override
    public RateLimiter upset(final Subs subs, final RateLimiterConf rateLimiterConf) {
        return rateLimiterClient.upset("messagehub.rate." + subs.getName().toLowerCase(), rateLimiterConf);
    }

    @Override
    public RateLimiter upset(final Subs subs, final int ratePerSec) {
        return rateLimiterClient.upset("messagehub.rate." + subs.getName().toLowerCase(), ratePerSec);
    }

    @Override
    public RateLimiter setIfAbsent(final Subs subs, final int ratePerSec) {
        return rateLimiterClient.setIfAbsent("messagehub.rate." + subs.getName().toLowerCase(), ratePerSec);
    }
}
