package com.teldatro.organize.sdk.api;

import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.pojo.BusinessTimePojo;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's organize service client (not available): the departments (stores).
 */
@FeignClient(value = "organize", contextId = "organizeDepartmentApi")
public interface DepartmentApi {

    @GetMapping("/organize/feign/departmentApi/getDepartmentById")
    BaseResult<DepartmentPojo> getDepartmentById(@RequestParam("depId") Integer depId);

    @GetMapping("/organize/feign/departmentApi/getDepIdsByEnterpriseId")
    BaseResult<List<Integer>> getDepIdsByEnterpriseId(
            @RequestParam("enterpriseId") Integer enterpriseId);

    @PostMapping("/organize/feign/departmentApi/getDepartmentByIds")
    BaseResult<List<DepartmentPojo>> getDepartmentByIds(@RequestBody List<Integer> depIds);

    @GetMapping("/organize/feign/departmentApi/getBusinessTimeByDate")
    BaseResult<BusinessTimePojo> getBusinessTimeByDate(@RequestParam("deptId") Integer deptId,
                                                       @RequestParam("date") String date);
}
