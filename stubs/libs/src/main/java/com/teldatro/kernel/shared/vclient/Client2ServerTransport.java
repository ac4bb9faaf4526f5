package com.teldatro.kernel.shared.vclient;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the maker's shared library (not available): what a job client sends to the job
 * server.
 */
public final class Client2ServerTransport {

    private Client2ServerTransport() {
    }

    /**
     * Log lines of one run of a task.
     */
    @Data
    public static class TaskLogRequest {
        private String traceId;
        private long taskId;
        private String node;
        private List<String> logs;
    }

    @Data
    public static class TaskLogResponse {
        private boolean success;
    }
}
