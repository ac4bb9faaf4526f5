/*
 * Adapts the shared vclient job log to the message hub by sending log batches through
 * MessageHubJobApi.log. It supplies the shared JobLog executor, the trace id, the task id and this
 * node's UUID to the superclass.
 */
package com.teldatro.messagehub.sdk.job;

import com.teldatro.kernel.shared.vclient.Client2ServerTransport;
import com.teldatro.kernel.shared.vclient.ClientNode;
import com.teldatro.messagehub.sdk.internal.MessageHubJobApi;
import com.teldatro.module.shared.BaseResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobLogImpl extends com.teldatro.kernel.shared.vclient.JobLogImpl implements JobLog {

    private final static Logger log = LoggerFactory.getLogger(JobLogImpl.class);

    public JobLogImpl(MessageHubJobApi messageHubJobApi, String traceId, long taskId) {
        super(JobLog.jobLogExecutor, taskLogRequest -> {
            // A null or error response maps to null, so the superclass receives no TaskLogResponse
            // for that request.
            BaseResult<Client2ServerTransport.TaskLogResponse> baseResult = messageHubJobApi.log(taskLogRequest);
            if (baseResult != null && !baseResult.getIsError()) {
                return baseResult.getData();
            }
            return null;
        }, traceId, taskId, ClientNode.UUID_STR);
    }
}
