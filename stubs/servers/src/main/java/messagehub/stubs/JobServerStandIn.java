package messagehub.stubs;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.vclient.Client2ServerTransport;
import com.teldatro.messagehub.sdk.internal.MessageHubJobApi;
import com.teldatro.messagehub.sdk.model.internal.job.TaskLockRequest;
import com.teldatro.messagehub.sdk.model.internal.job.TaskLockResponse;
import com.teldatro.module.shared.BaseResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the maker's job server (messagehub-job, not available), the side that its job
 * clients call: the lock of a task run goes to the first node that asks for its history id and is
 * refused to any other node; the log lines of each run are kept. Shows the locks (history id to
 * node) and the log lines (history id to lines) at /stubs/job.
 */
@RestController
public class JobServerStandIn implements MessageHubJobApi {

    private static final Logger log = LoggerFactory.getLogger(JobServerStandIn.class);

    private final Map<Long, String> locks = new ConcurrentHashMap<>();

    private final Map<Long, List<String>> logs = new ConcurrentHashMap<>();

    @Override
    public BaseResult<TaskLockResponse> lockClient(TaskLockRequest request) {
        String holder = locks.putIfAbsent(request.getCronTaskHistoryId(), request.getNode());
        TaskLockResponse response = new TaskLockResponse();
        response.setSuccess(holder == null || holder.equals(request.getNode()));
        log.info("lock " + JSONAccessor.impl().format(request) + ": " + response.isSuccess());
        return BaseResult.success(response);
    }

    @Override
    public BaseResult<Client2ServerTransport.TaskLogResponse> log(Client2ServerTransport.TaskLogRequest request) {
        log.info("log: " + JSONAccessor.impl().format(request));
        logs.computeIfAbsent(request.getTaskId(), k -> new CopyOnWriteArrayList<>()).addAll(request.getLogs());
        Client2ServerTransport.TaskLogResponse response = new Client2ServerTransport.TaskLogResponse();
        response.setSuccess(true);
        return BaseResult.success(response);
    }

    @GetMapping("/stubs/job")
    public Map<String, Object> job() {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("locks", locks);
        shown.put("logs", logs);
        return shown;
    }
}
