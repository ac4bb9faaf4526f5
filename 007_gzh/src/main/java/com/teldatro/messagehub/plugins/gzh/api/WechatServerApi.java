/*
 * Feign client that fetches a token, wrapped in BaseResult, by HTTP GET from the service named in
 * @FeignClient.
 */
package com.teldatro.messagehub.plugins.gzh.api;

import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

@FeignClient("teldatro-wechat-message")
public interface WechatServerApi {

    @GetMapping("/teldatro-wechat-message/inner/wx/getToken")
    BaseResult<String> getToken();

}
