package com.teldatro.dingding.sdk.api;

import com.teldatro.dingding.web.BaseResult;
import com.teldatro.dingding.web.MessageTxtMo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's DingTalk service client (not available): sends and recalls work notices.
 */
@FeignClient(value = "dingding", contextId = "dingdingMessageApi")
public interface DingdingMessageApi {

    /**
     * Answers the DingTalk task id of the sent message.
     */
    @PostMapping("/dingding/feign/dingdingMessageApi/sendDdMessage")
    BaseResult<String> sendDdMessage(@RequestBody MessageTxtMo mo);

    @PostMapping("/dingding/feign/dingdingMessageApi/deleteDdMessagesById")
    BaseResult<Boolean> deleteDdMessagesById(@RequestParam("groupId") Integer groupId,
                                             @RequestParam("messageId") String messageId);
}
