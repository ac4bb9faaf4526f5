/*
 * Receives job task submissions over HTTP and runs them asynchronously on a bounded thread pool. A
 * submit call first refuses a cron task already marked as running on this node. It then asks the
 * message hub, through MessageHubJobApi.lockClient, for the right to run the task. Only after a
 * successful lock does it hand the task URI and args to DelayTaskExecutor along with a JobLogImpl.
 * The executing set is filled before scheduling and emptied when the run ends or is rejected, so a
 * second submission of the same cron task is refused while the first is still marked.
 */
package com.teldatro.messagehub.sdk.job;

import com.teldatro.kernel.shared.CachedExecutors;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.kv.CacheService;
import com.teldatro.kernel.shared.vclient.ClientNode;
import com.teldatro.messagehub.sdk.internal.MessageHubJobApi;
import com.teldatro.messagehub.sdk.model.internal.job.TaskLockRequest;
import com.teldatro.messagehub.sdk.model.internal.job.TaskLockResponse;
import com.teldatro.messagehub.sdk.model.internal.job.TaskSubmitRequest;
import com.teldatro.messagehub.sdk.model.internal.job.TaskSubmitResponse;
import com.teldatro.module.shared.BaseResult;

import java.time.LocalDateTime;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@JobClientActive
@RestController("com.teldatro.messagehub.sdk.job.JobEndpoint")
@RequestMapping("/feign/messagehub-job/processing")
public class JobEndpoint {

    private static final Logger log = LoggerFactory.getLogger(JobEndpoint.class);

    @Autowired
    private DelayTaskExecutor delayTaskExecutor;

    @Autowired
    private MessageHubJobApi messageHubJobApi;

    /**
     * Core size is the smaller of 2×CPUs and 64, raised to MESSAGEHUB_JOB_IO if larger; max size
     * is the larger of 2×CPUs and 1024, also raised to that property, so max never falls below
     * core. With 8 CPUs and no property this gives 16 core and 1024 max. The one-slot queue makes
     * the pool add threads almost immediately past core, and AbortPolicy throws
     * RejectedExecutionException once all threads are busy. A non-numeric property fails class
     * initialisation.
     */
    private static final ExecutorService jobExecutor = new ThreadPoolExecutor(Math.max(Math.min(Runtime.getRuntime().availableProcessors() * 2, 64), Integer.parseInt(System.getProperty("MESSAGEHUB_JOB_IO", "0"))),
            Math.max(Math.max(Runtime.getRuntime().availableProcessors() * 2, 1024), Integer.parseInt(System.getProperty("MESSAGEHUB_JOB_IO", "0"))),
            600, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(1), Util.newThreadFactory("messagehub-job-io"), new ThreadPoolExecutor.AbortPolicy());

    /**
     * Static, so shared by every endpoint instance; it holds each accepted request under its
     * taskKey for the 600-second lifetime passed below.
     */
    private static final CacheService<String, TaskSubmitRequest> submittedTasks = new CacheService.MapCacheService<>(true, CachedExecutors.impl("messagehub-job-io-c", 1, 1));

    /**
     * Cron task ids whose run has been scheduled on this node and not yet finished.
     */
    private final Set<Long> executingCronTaskIdSet = ConcurrentHashMap.newKeySet();

    @RequestMapping("/submit")
    @ResponseBody
    public BaseResult<TaskSubmitResponse> submit(@RequestBody TaskSubmitRequest taskSubmitRequest) {

        // Cron task 7 with history 42 gives "task_7_42", which is used as the cache key, MDC id
        // and log trace id.
        String taskKey = "task_" + taskSubmitRequest.getCronTaskId() + "_" + taskSubmitRequest.getCronTaskHistoryId();

        // Tags every log line of this request with the task key; both entries are removed in the
        // finally block.
        MDC.put("traceId", taskKey);
        MDC.put("requestId", taskKey);

        log.info("receive a new task, we can do it???: " + JSONAccessor.impl().format(taskSubmitRequest));

        TaskSubmitResponse taskSubmitResponse = new TaskSubmitResponse();

        // Every failure path leaves this false, so the caller learns of a rejection only through
        // submitted and desc.
        taskSubmitResponse.setSubmitted(false);

        try {

            // The lock name uses only the cron task id, so different history runs of one cron task
            // go through the same lock; 10 seconds is passed as its time limit.
            Util.lock("task:" + taskSubmitRequest.getCronTaskId(), new Callable() {
                @Override
                public Object call() throws Exception {
                    submittedTasks.putIfAbsentAndGet(taskKey, new Supplier<TaskSubmitRequest>() {
                        @Override
                        public TaskSubmitRequest get() {

                            // Refuses overlap locally before contacting the hub; the exception
                            // travels out to the outer catch.
                            if (executingCronTaskIdSet.contains(taskSubmitRequest.getCronTaskId())) {
                                taskSubmitResponse.setSubmitted(false);
                                taskSubmitResponse.setDesc("Rejected,the previous task is executing");
                                throw new IllegalStateException("the previous task is executing, reject the task: " + JSONAccessor.impl().format(taskSubmitRequest));
                            }

                            TaskLockRequest taskLockRequest = new TaskLockRequest();
                            taskLockRequest.setCronTaskId(taskSubmitRequest.getCronTaskId());
                            taskLockRequest.setCronTaskHistoryId(taskSubmitRequest.getCronTaskHistoryId());
                            // Identifies this node to the hub as the lock holder.
                            taskLockRequest.setNode(ClientNode.UUID_STR);

                            BaseResult<TaskLockResponse> baseResult = messageHubJobApi.lockClient(taskLockRequest);

                            // A null result, an error result or a failed lock all end in the same
                            // exception, leaving submitted false.
                            if (baseResult != null && !baseResult.getIsError()) {
                                TaskLockResponse taskLockResponse = baseResult.getData();

                                if (taskLockResponse != null && taskLockResponse.isSuccess()) {
                                    // Added before execute so that a submission arriving while the
                                    // task is queued is already refused.
                                    executingCronTaskIdSet.add(taskSubmitRequest.getCronTaskId());
                                    try {
                                        jobExecutor.execute(Util.catchRunnable(() -> {
                                            // The history id, not the cron task id, becomes the
                                            // log's task id.
                                            JobLog jobLog = new JobLogImpl(messageHubJobApi, taskKey, taskSubmitRequest.getCronTaskHistoryId());
                                            try {
                                                delayTaskExecutor.execute(taskSubmitRequest.getUri(), taskSubmitRequest.getArgs(), jobLog);
                                            } finally {
                                                // Done in finally so that a failing task never
                                                // blocks later runs of the same cron task.
                                                executingCronTaskIdSet.remove(taskLockRequest.getCronTaskId());
                                                try {
                                                    jobLog.log(taskKey + " > completed: " + Util.formatTime(LocalDateTime.now()));
                                                    jobLog.flush();
                                                } catch (Exception e) {
                                                    log.error(e.getMessage(), e);
                                                }
                                            }
                                        }));

                                        log.info("OK, the task is scheduled: " + taskKey);
                                        taskSubmitResponse.setSubmitted(true);
                                    } catch (RejectedExecutionException e) {
                                        // Undoes the mark made above, because the task will never
                                        // run and would otherwise block this cron task.
                                        executingCronTaskIdSet.remove(taskLockRequest.getCronTaskId());
                                        taskSubmitResponse.setSubmitted(false);
                                        taskSubmitResponse.setDesc("Rejected, resource is unavailable ");
                                        // Rethrown so the request is not cached; the outer catch
                                        // logs it.
                                        throw Util.convert2RuntimeException(e);
                                    }
                                    // This value is what gets cached under taskKey.
                                    return taskSubmitRequest;
                                } else {
                                    throw new IllegalStateException("cannot get lock: " + JSONAccessor.impl().format(taskLockRequest));
                                }
                            } else {
                                throw new IllegalStateException("cannot get lock: " + JSONAccessor.impl().format(taskLockRequest));
                            }
                        }
                        // 10분 캐시
                    }, 600, TimeUnit.SECONDS);
                    return null;
                }
            }, 10L, TimeUnit.SECONDS);
        } catch (Exception e) {
            // Errors are only logged; the request still returns a success result carrying
            // submitted=false.
            log.error(e.getMessage(), e);
        } finally {
            MDC.remove("traceId");
            MDC.remove("requestId");
        }
        // The HTTP-level result is always success, so callers must read submitted and desc to see
        // the outcome.
        return BaseResult.success(taskSubmitResponse);
    }
}
