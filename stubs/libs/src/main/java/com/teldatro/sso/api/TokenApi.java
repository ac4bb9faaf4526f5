package com.teldatro.sso.api;

import com.teldatro.module.shared.BaseResult;
import com.teldatro.module.shared.Session;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's sso service client (not available): the session that a token stands
 * for.
 */
@FeignClient(value = "sso", contextId = "ssoTokenApi")
public interface TokenApi {

    @GetMapping("/sso/feign/tokenApi/session")
    BaseResult<Session> session(@RequestParam("token") String token);
}
