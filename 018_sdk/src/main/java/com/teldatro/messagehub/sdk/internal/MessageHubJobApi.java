package com.teldatro.messagehub.sdk.internal;

import com.teldatro.kernel.shared.vclient.Client2ServerTransport;
import com.teldatro.messagehub.sdk.model.internal.job.TaskLockRequest;
import com.teldatro.messagehub.sdk.model.internal.job.TaskLockResponse;
import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign client for the job server: a client node takes the lock of a task run before it runs it,
 * and sends the run's log lines.
 */
@FeignClient(value = "messagehub-job", contextId = "messageHubJobApi")
public interface MessageHubJobApi {

    @PostMapping("/messagehub-job/feign/client/lock")
    BaseResult<TaskLockResponse> lockClient(@RequestBody TaskLockRequest request);

    @PostMapping("/messagehub-job/feign/client/log")
    BaseResult<Client2ServerTransport.TaskLogResponse> log(@RequestBody Client2ServerTransport.TaskLogRequest request);
}
