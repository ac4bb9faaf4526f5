package com.teldatro.feishu.sdk.api;

import com.teldatro.feishu.web.BaseResult;
import com.teldatro.feishu.web.MessageSendMo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's Feishu service client (not available): sends and recalls messages.
 */
@FeignClient(value = "feishu", contextId = "feishuMessageApi")
public interface FeishuMessageApi {

    /**
     * Answers the Feishu task id of the sent message.
     */
    @PostMapping("/feishu/feign/feishuMessageApi/sendMessageByGroupId")
    BaseResult<String> sendMessageByGroupId(@RequestBody MessageSendMo mo);

    /**
     * Uploads the picture of mo and answers its image key.
     */
    @PostMapping("/feishu/feign/feishuMessageApi/getImgKey")
    BaseResult<String> getImgKey(@RequestBody MessageSendMo mo);

    @PostMapping("/feishu/feign/feishuMessageApi/deleteMessageByFeishuTaskId")
    BaseResult<Boolean> deleteMessageByFeishuTaskId(@RequestParam("groupId") Integer groupId,
                                                    @RequestParam("messageId") String messageId);
}
