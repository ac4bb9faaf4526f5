/*
 * Declares a Spring Cloud OpenFeign client that posts a subscription and a per-second rate to the
 * messagehub-plugins service and returns a wrapped Boolean result.
 */
package com.teldatro.messagehub.sdk;

import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The contextId keeps this client's Feign configuration apart from other clients that target the
 * same service name.
 */
@FeignClient(value = "messagehub-plugins", contextId = "messageHubPluginsApi")
public interface MessageHubPluginsApi {

    @PostMapping("/messagehub-plugins/rate/upset")
    BaseResult<Boolean> upsetRate(@RequestParam("subs") Subs subs, @RequestParam("ratePerSec") int ratePerSec);
}
