package com.teldatro.privilege.api;

import com.teldatro.privilege.pojo.RolePojo;
import com.teldatro.privilege.response.BaseResult;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's privilege service client (not available): the roles of the users.
 */
@FeignClient(value = "privilege", contextId = "privilegeRoleApi")
public interface RoleApi {

    @GetMapping("/privilege/feign/roleApi/getRolesByUser")
    BaseResult<List<RolePojo>> getRolesByUser(@RequestParam("userId") Integer userId,
                                              @RequestParam("enterpriseId") Integer enterpriseId);

    @PostMapping("/privilege/feign/roleApi/batchGetUserRoleList")
    BaseResult<Map<Integer, List<RolePojo>>> batchGetUserRoleList(
            @RequestBody List<Integer> userIds);

    @PostMapping("/privilege/feign/roleApi/getUserRoleList")
    BaseResult<Map<Integer, List<RolePojo>>> getUserRoleList(
            @RequestBody Map<String, Object> params);
}
