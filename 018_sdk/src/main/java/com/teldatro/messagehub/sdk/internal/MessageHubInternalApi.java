package com.teldatro.messagehub.sdk.internal;

import com.teldatro.messagehub.sdk.model.internal.Node;
import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign client of messagehub-control for the nodes around the hub: each node reports itself.
 */
@FeignClient(value = "messagehub-control", contextId = "messageHubInternalApi")
public interface MessageHubInternalApi {

    @PostMapping("/messagehub-control/feign/internal/heartbeat")
    BaseResult<Boolean> heartbeat(@RequestBody Node node);
}
