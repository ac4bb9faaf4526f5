package com.teldatro.organize.sdk.api;

import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.mo.UsersSimpleMo;
import com.teldatro.organize.common.model.pojo.UserPagePojo;
import com.teldatro.organize.common.model.pojo.UsersPojo;
import com.teldatro.organize.common.model.pojo.UsersRelationPojo;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's organize service client (not available): the users of the organization
 * (not the privilege service's UserApi).
 */
@FeignClient(value = "organize", contextId = "organizeUserApi")
public interface UserApi {

    @GetMapping("/organize/feign/userApi/getUserById")
    BaseResult<UsersPojo> getUserById(@RequestParam("userId") Integer userId);

    @PostMapping("/organize/feign/userApi/getUserByIdList")
    BaseResult<List<UsersPojo>> getUserByIdList(@RequestBody List<Integer> userIdList);

    @GetMapping("/organize/feign/userApi/getAllChildUser")
    BaseResult<List<Integer>> getAllChildUser(@RequestParam("userId") Integer userId);

    @GetMapping("/organize/feign/userApi/getSpecialUser")
    BaseResult<List<UsersPojo>> getSpecialUser();

    @GetMapping("/organize/feign/userApi/searchChildIdsSdk")
    BaseResult<List<Integer>> searchChildIdsSdk(
            @RequestParam("userId") Integer userId,
            @RequestParam(value = "showFrozen", required = false) Integer showFrozen);

    @PostMapping("/organize/feign/userApi/filterHiddenUser")
    BaseResult<List<Integer>> filterHiddenUser(@RequestBody List<Integer> userIds);

    @PostMapping("/organize/feign/userApi/getSortedUserIds")
    BaseResult<List<Integer>> getSortedUserIds(@RequestBody List<Integer> userIds);

    @PostMapping("/organize/feign/userApi/getUserInfo")
    BaseResult<List<Map<String, Object>>> getUserInfo(
            @RequestBody List<Integer> userIds,
            @RequestParam("enterpriseId") Integer enterpriseId);

    @GetMapping("/organize/feign/userApi/getChildUserByUserIdAndGroupId")
    BaseResult<List<UsersPojo>> getChildUserByUserIdAndGroupId(
            @RequestParam("userId") Integer userId);

    @PostMapping("/organize/feign/userApi/getUserPageList")
    BaseResult<Map<String, Object>> getUserPageList(@RequestBody UserPagePojo userPagePojo);

    @PostMapping("/organize/feign/userApi/getUserByGroupIdAndKeyOrIds")
    BaseResult<List<UsersRelationPojo>> getUserByGroupIdAndKeyOrIds(
            @RequestBody UsersSimpleMo usersSimpleMo);
}
