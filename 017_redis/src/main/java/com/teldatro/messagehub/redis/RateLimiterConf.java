/*
 * Holds a limiter's rate: permits allowed per rateInterval, measured in timeUnit.
 */
package com.teldatro.messagehub.redis;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.concurrent.TimeUnit;

@Data
public class RateLimiterConf implements Model {

    private long rate;
    private long rateInterval;
    private TimeUnit timeUnit;
}
