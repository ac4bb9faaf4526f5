/*
 * Feign client that POSTs an UpdateUserMessageConfigModel as JSON to the messagehub-manage user
 * message config endpoint, returning a Boolean.
 */
package com.teldatro.messagehub.sdk;

import com.teldatro.messagehub.sdk.model.internal.UpdateUserMessageConfigModel;
import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A separate contextId keeps this bean apart from the other messagehub-manage clients.
 */
@FeignClient(value = "messagehub-manage", contextId = "messageHubManageV2Api")
public interface MessageHubManageV2Api {

    /**
     * 更新消息订阅配置
     * @param model
     */
    @PostMapping(value = "/messagehub-manage/feign/userMessageConfig/updateUserMessageConfig")
    BaseResult<Boolean> updateUserMessageConfig(@RequestBody UpdateUserMessageConfigModel model);
}
