package com.teldatro.kernel.shared.vclient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the maker's shared library (not available): collects the log lines of one task
 * run and sends them to the job server in a batch on flush, through the given sender on the
 * given executor.
 */
public class JobLogImpl {

    private static final Logger log = LoggerFactory.getLogger(JobLogImpl.class);

    private final Executor executor;
    private final Function<Client2ServerTransport.TaskLogRequest, Client2ServerTransport.TaskLogResponse> sender;
    private final String traceId;
    private final long taskId;
    private final String node;
    private List<String> lines = new ArrayList<>();

    public JobLogImpl(Executor executor,
            Function<Client2ServerTransport.TaskLogRequest, Client2ServerTransport.TaskLogResponse> sender,
            String traceId, long taskId, String node) {
        this.executor = executor;
        this.sender = sender;
        this.traceId = traceId;
        this.taskId = taskId;
        this.node = node;
    }

    public synchronized void log(String line) {
        log.info(traceId + ": " + line);
        lines.add(line);
    }

    public void flush() {
        List<String> batch;
        synchronized (this) {
            if (lines.isEmpty()) {
                return;
            }
            batch = lines;
            lines = new ArrayList<>();
        }
        Client2ServerTransport.TaskLogRequest request = new Client2ServerTransport.TaskLogRequest();
        request.setTraceId(traceId);
        request.setTaskId(taskId);
        request.setNode(node);
        request.setLogs(batch);
        executor.execute(() -> {
            try {
                sender.apply(request);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        });
    }
}
