package com.teldatro.thirdparty.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.thirdparty.web.BaseResult;
import com.teldatro.thirdparty.web.CardMessagePojo;
import com.teldatro.thirdparty.web.MeaasgeBo;
import com.teldatro.thirdparty.web.TemplateMessagePojo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's third-party service client (not available): sends and recalls enterprise
 * WeChat messages.
 */
@FeignClient(value = "thirdparty", contextId = "thirdpartyMessageApi")
public interface ThirdpartyMessageApi {

    /**
     * Sends a text message; answers its message id.
     */
    @PostMapping("/thirdparty/feign/thirdpartyMessageApi/sendMessageToUser")
    BaseResult<String> sendMessageToUser(@RequestBody TemplateMessagePojo pojo);

    /**
     * Sends a template card; answers the WeChat reply, whose "msgid" is the message id.
     */
    @PostMapping("/thirdparty/feign/thirdpartyMessageApi/sendTemplateMessageToUser")
    BaseResult<JSONObject> sendTemplateMessageToUser(@RequestBody TemplateMessagePojo pojo);

    /**
     * Sends a text card; answers its message id.
     */
    @PostMapping("/thirdparty/feign/thirdpartyMessageApi/sendTextCardMessage")
    BaseResult<String> sendTextCardMessage(@RequestBody CardMessagePojo pojo);

    @PostMapping("/thirdparty/feign/thirdpartyMessageApi/recall")
    BaseResult<String> recall(@RequestParam("groupId") Integer groupId,
                              @RequestParam("messageId") String messageId);

    @PostMapping("/thirdparty/feign/thirdpartyMessageApi/batchRecall")
    BaseResult<String> batchRecall(@RequestBody MeaasgeBo meaasgeBo);
}
