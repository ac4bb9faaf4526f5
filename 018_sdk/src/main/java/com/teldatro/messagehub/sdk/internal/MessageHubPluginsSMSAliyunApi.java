/*
 * Declares a second Feign client for the messagehub-plugins service, which posts a raw SMS request
 * string and returns the decoded SMSResult.
 */
package com.teldatro.messagehub.sdk.internal;

import com.teldatro.messagehub.sdk.model.internal.sms.SMSResult;
import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The contextId keeps this client distinct from the other client bound to the same service name.
 */
@FeignClient(value = "messagehub-plugins", contextId = "messagehub-plugins-sms-aliyun")
public interface MessageHubPluginsSMSAliyunApi {
    @RequestMapping(value = "/messagehub-plugins/sms/aliyun/send")
    BaseResult<SMSResult> send(
            @RequestBody(required = true)
                    String request);

}
