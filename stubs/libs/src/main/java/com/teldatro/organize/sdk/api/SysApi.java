package com.teldatro.organize.sdk.api;

import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's organize service client (not available): the third-party channel
 * configuration of the groups.
 */
@FeignClient(value = "organize", contextId = "organizeSysApi")
public interface SysApi {

    @GetMapping("/organize/feign/sysApi/getSystemConfigureByGroupId")
    BaseResult<SystemConfigureMo> getSystemConfigureByGroupId(
            @RequestParam("groupId") Integer groupId,
            @RequestParam(value = "groupCorpId", required = false) String groupCorpId,
            @RequestParam(value = "systemType", required = false) Integer systemType);

    @GetMapping("/organize/feign/sysApi/getSystemListByGroupIdOrEncryptionCorpid")
    BaseResult<List<SystemConfigureMo>> getSystemListByGroupIdOrEncryptionCorpid(
            @RequestParam(value = "groupId", required = false) Integer groupId,
            @RequestParam(value = "encryptionCorpid", required = false) String encryptionCorpid,
            @RequestParam(value = "systemType", required = false) Integer systemType);
}
