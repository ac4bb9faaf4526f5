/*
 * Exposes POST /rate/upset, which creates or updates a per-subscription rate limiter through
 * SubsRateLimiterClient and reports whether a limiter came back.
 */
package com.teldatro.messagehub.plugins.kernel.controller;

import com.teldatro.messagehub.plugins.kernel.service.SubsRateLimiterClient;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.module.shared.BaseResult;
import com.teldatro.messagehub.redis.RateLimiter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rate")
public class RateController {

    private static final Logger log = LoggerFactory.getLogger(RateController.class);

    @Autowired
    private SubsRateLimiterClient subsRateLimiterClient;

    @PostMapping("/upset")
    public BaseResult<Boolean> upset(@RequestParam("subs") Subs subs, @RequestParam("ratePerSec") int ratePerSec) throws Exception {
        RateLimiter rateLimiter = subsRateLimiterClient.upset(subs, ratePerSec);
        // Success is true for a non-null limiter and false for null, so callers must check the
        // payload and not just the success status.
        return BaseResult.success(rateLimiter != null);
    }

}
