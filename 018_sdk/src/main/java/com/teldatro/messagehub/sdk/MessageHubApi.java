/*
 * Feign client that posts a message request as the JSON body to the messagehub-control send
 * endpoint and returns a BaseResult holding a string.
 */
package com.teldatro.messagehub.sdk;

import com.teldatro.messagehub.sdk.model.MessageRequest;
import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Because url is set, Feign calls this fixed host and port rather than looking up the service
 * name.
 */
@FeignClient(value = "messagehub-control", contextId = "messageHubApi", url = "127.0.0.1:13700")
public interface MessageHubApi {

    @PostMapping("/messagehub-control/feign/message/send")
    BaseResult<String> send(@RequestBody MessageRequest request);
}
