package com.teldatro.organize.sdk.api;

import com.teldatro.organize.common.base.BaseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's organize service client (not available): the organization tree.
 */
@FeignClient(value = "organize", contextId = "organizeOrganizeApi")
public interface OrganizeApi {

    @GetMapping("/organize/feign/organizeApi/findAllChildOrganizeids")
    BaseResult<List<Integer>> findAllChildOrganizeids(
            @RequestParam("organizeId") Integer organizeId);

    @PostMapping("/organize/feign/organizeApi/searchUserIdsByOrganize")
    BaseResult<List<Integer>> searchUserIdsByOrganize(
            @RequestBody List<Integer> organizeIds,
            @RequestParam(value = "showFrozen", required = false) Integer showFrozen);
}
