/*
 * Declares a Spring Cloud OpenFeign client for the service registered as messagehub-plugins. Each
 * method call becomes an HTTP POST to the mapped path, and the reply is decoded into a BaseResult.
 * Through this one interface, callers can get a URL for a third-party message, register a device
 * alias, update a send rate, delete messages already sent to a group, and issue pass-through
 * pushes.
 */
package com.teldatro.messagehub.sdk.internal;

import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.ThirdMessage;
import com.teldatro.messagehub.sdk.model.direct.jg.PushNotificationParameter;
import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * No contextId is set here, while the SMS client for the same service sets one, so the Feign
 * client name comes from the service name alone.
 */
@FeignClient(value = "messagehub-plugins")
public interface MessageHubPluginsApi {

    /**
     * The whole ThirdMessage travels as the JSON request body, and the data field of the result
     * carries the URL string.
     */
    @PostMapping("/messagehub-plugins/thirdMessage/getMessageUrl")
    BaseResult<String> getMessageUrl(
            @RequestBody(required = true)
                    ThirdMessage thirdMessage);

    /**
     * All three values are sent as request parameters rather than as a body.
     */
    @PostMapping("/messagehub-plugins/jg/registerDeviceAlias")
    BaseResult<Boolean> registerDeviceAlias(
            @RequestParam(value = "registrationId") String registrationId,
            @RequestParam(value = "alias") String alias,
            @RequestParam(value = "appKey")  String appKey);

    /**
     * rate changing
     * @param subs
     * @param ratePerSec
     */
    @PostMapping(value = "/messagehub-plugins/rate/upset")
    BaseResult<Boolean> upsetRate(
            @RequestParam(value = "subs") Subs subs,
            @RequestParam(value = "ratePerSec") int ratePerSec);

    /**
     * 删除已发送的钉钉消息内容
     * @param groupId 群组id
     * @param ddMessageId 消息id
     */
    @PostMapping(value = "/messagehub-plugins/thirdMessage/deleteDdMessage")
    BaseResult<Boolean> deleteDdMessage(@RequestParam(value = "groupId") Integer groupId,
                                        @RequestParam(value = "dDMessageId") String ddMessageId);

    /**
     * 删除已发送的飞书消息内容
     * @param groupId 群组id
     * @param feishuMessageId 消息id
     */
    @PostMapping(value = "/messagehub-plugins/thirdMessage/deleteFeishuMessage")
    BaseResult<Boolean> deleteFeishuMessage(@RequestParam(value = "groupId") Integer groupId,
                                            @RequestParam(value = "feishuMessageId") String feishuMessageId);

    /**
     * 删除已发送的企业微信消息内容
     * @param groupId 群组id
     * @param messageId 消息id
     */
    @PostMapping(value = "/messagehub-plugins/thirdMessage/deleteQwMessage")
    BaseResult<Boolean> deleteQwMessage(@RequestParam(value = "groupId") Integer groupId,
                                            @RequestParam(value = "messageId") String messageId);
    /**
     * 透传推送
     * @param pushNotificationParameter 实体信息
     */
    @PostMapping(value = "/messagehub-plugins/jg/tdr/push")
    BaseResult<Boolean> tdrPush(@RequestBody() PushNotificationParameter pushNotificationParameter);
}
