package com.teldatro.organize.sdk.api;

import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.mo.JpushMo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Stand-in for the maker's organize service client (not available): the app-push devices of users.
 */
@FeignClient(value = "organize", contextId = "organizeJpushApi")
public interface JpushApi {

    @PostMapping("/organize/feign/jpushApi/getPushesByUserIds")
    BaseResult<List<JpushMo>> getPushesByUserIds(@RequestBody List<Integer> userIds);
}
