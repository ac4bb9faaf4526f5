package com.teldatro.messagehub.sdk;

import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 定时任务Feign客户端
 */
@FeignClient(value = "messagehub-control", contextId = "cronTaskApi")
public interface CronTaskApi {

    /**
     * 取消定时任务
     * @param id 定时任务ID
     * @return 取消结果
     */
    @PostMapping(value = "/messagehub-control/feign/cron-task/cancelById")
    BaseResult<Boolean> cancelCronTask(@RequestParam("id") long id);
}
