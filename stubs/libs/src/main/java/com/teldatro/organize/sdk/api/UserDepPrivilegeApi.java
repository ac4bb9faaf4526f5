package com.teldatro.organize.sdk.api;

import com.teldatro.organize.common.base.BaseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's organize service client (not available): the departments a user may see.
 */
@FeignClient(value = "organize", contextId = "organizeUserDepPrivilegeApi")
public interface UserDepPrivilegeApi {

    @GetMapping("/organize/feign/userDepPrivilegeApi/getPrivilegeDepIdByUserIdAndGroupId")
    BaseResult<List<Integer>> getPrivilegeDepIdByUserIdAndGroupId(
            @RequestParam("userId") Integer userId,
            @RequestParam("groupId") Integer groupId,
            @RequestParam(value = "filterClosedShops", required = false) Boolean filterClosedShops);
}
