package com.teldatro.privilege.api;

import com.teldatro.privilege.pojo.UsersPojo;
import com.teldatro.privilege.response.BaseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's privilege service client (not available): the user accounts (not the
 * organize service's UserApi).
 */
@FeignClient(value = "privilege", contextId = "privilegeUserApi")
public interface UserApi {

    @GetMapping("/privilege/feign/userApi/isSuperAdmin")
    BaseResult<Boolean> isSuperAdmin(@RequestParam("userId") Integer userId,
                                     @RequestParam("groupId") Integer groupId);

    @GetMapping("/privilege/feign/userApi/getUsersById")
    BaseResult<UsersPojo> getUsersById(@RequestParam("userId") Integer userId);

    @PostMapping("/privilege/feign/userApi/getUsersListPostByIds")
    BaseResult<List<UsersPojo>> getUsersListPostByIds(@RequestBody List<Integer> ids);

    @GetMapping("/privilege/feign/userApi/getUserByUserName")
    BaseResult<UsersPojo> getUserByUserName(@RequestParam("userName") String userName);

    @GetMapping("/privilege/feign/userApi/getUserByPhone")
    BaseResult<UsersPojo> getUserByPhone(
            @RequestParam("groupId") Integer groupId,
            @RequestParam("mobilePhone") String mobilePhone,
            @RequestParam(value = "nationalCode", required = false) String nationalCode);

    @GetMapping("/privilege/feign/userApi/getUserByEmployeeNumber")
    BaseResult<UsersPojo> getUserByEmployeeNumber(
            @RequestParam("groupId") Integer groupId,
            @RequestParam("employeeNumber") String employeeNumber);

    @GetMapping("/privilege/feign/userApi/getUserByRoleIds")
    BaseResult<List<UsersPojo>> getUserByRoleIds(@RequestParam("roleIds") String roleIds,
                                                 @RequestParam("groupId") Integer groupId);

    @GetMapping("/privilege/feign/userApi/getAllUserByRoleIds")
    BaseResult<List<UsersPojo>> getAllUserByRoleIds(@RequestParam("roleIds") String roleIds,
                                                    @RequestParam("groupId") Integer groupId);
}
