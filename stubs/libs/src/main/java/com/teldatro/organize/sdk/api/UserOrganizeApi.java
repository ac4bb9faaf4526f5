package com.teldatro.organize.sdk.api;

import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.mo.SimpleUserMo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's organize service client (not available): the address book of a user.
 */
@FeignClient(value = "organize", contextId = "organizeUserOrganizeApi")
public interface UserOrganizeApi {

    @GetMapping("/organize/feign/userOrganizeApi/getMailListUsersByUser")
    BaseResult<List<SimpleUserMo>> getMailListUsersByUser(
            @RequestParam("enterpriseId") Integer enterpriseId,
            @RequestParam("userId") Integer userId);
}
