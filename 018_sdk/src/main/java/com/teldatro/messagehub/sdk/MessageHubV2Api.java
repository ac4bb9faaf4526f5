package com.teldatro.messagehub.sdk;

import com.teldatro.messagehub.sdk.model.MessageRequest;
import com.teldatro.messagehub.sdk.model.ThirdMessage;
import com.teldatro.messagehub.sdk.model.kafka.UserMessageModel;
import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign client for sending messages through messagehub-control and for the links of a message.
 */
@FeignClient(value = "messagehub-control", contextId = "messageHubV2Api")
public interface MessageHubV2Api {

    @PostMapping("/messagehub-control/feign/message/V2/send")
    BaseResult<String> send(@RequestBody MessageRequest request);

    @PostMapping("/messagehub-control/feign/message/V2/getMessageUrl")
    BaseResult<String> getMessageUrl(@RequestBody ThirdMessage thirdMessage);

    @PostMapping("/messagehub-control/feign/message/V2/getMessageOAuthUrl")
    BaseResult<String> getMessageOAuthUrl(@RequestBody UserMessageModel userMessageModel);
}
