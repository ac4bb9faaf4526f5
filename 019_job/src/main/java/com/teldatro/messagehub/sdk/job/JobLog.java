package com.teldatro.messagehub.sdk.job;

import com.teldatro.kernel.shared.CachedExecutors;

import java.util.concurrent.Executor;

/**
 * The log of one run of a delay task: lines are kept and sent to the job server on flush.
 */
public interface JobLog {

    /**
     * Sends the log batches of every task run in this process.
     */
    Executor jobLogExecutor = CachedExecutors.impl("messagehub-job-log", 1, 1);

    void log(String line);

    void flush();
}
