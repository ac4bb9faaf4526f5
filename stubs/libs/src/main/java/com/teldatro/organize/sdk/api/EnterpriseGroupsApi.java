package com.teldatro.organize.sdk.api;

import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.mo.EnterpriseGroupMo;
import com.teldatro.organize.common.model.pojo.EnterpriseConfigPojo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's organize service client (not available): the enterprises (groups).
 */
@FeignClient(value = "organize", contextId = "organizeEnterpriseGroupsApi")
public interface EnterpriseGroupsApi {

    @GetMapping("/organize/feign/enterpriseGroupsApi/getEnterpriseConfig")
    BaseResult<EnterpriseConfigPojo> getEnterpriseConfig(
            @RequestParam("enterpriseId") Integer enterpriseId);

    @GetMapping("/organize/feign/enterpriseGroupsApi/getEnterpriseByGroupIdApi")
    BaseResult<EnterpriseGroupMo> getEnterpriseByGroupIdApi(
            @RequestParam("enterpriseId") Integer enterpriseId);

    @PostMapping("/organize/feign/enterpriseGroupsApi/getEnterpriseByIdsApi")
    BaseResult<List<EnterpriseGroupMo>> getEnterpriseByIdsApi(
            @RequestBody List<Integer> enterpriseIds);

    @GetMapping("/organize/feign/enterpriseGroupsApi/getEnterpriseByCreateId")
    BaseResult<List<EnterpriseGroupMo>> getEnterpriseByCreateId(
            @RequestParam("userId") Integer userId);
}
