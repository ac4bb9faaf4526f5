package com.teldatro.module.shared;

import com.teldatro.kernel.shared.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for the maker's shared library (not available): runs tasks on a pool of its own.
 */
public interface AsyncTaskService {

    /**
     * A pool of {@code threads} named threads whose queue holds {@code queueSize} tasks; a task
     * beyond that is refused.
     */
    static AsyncTaskService from(String name, int threads, int queueSize) {
        ExecutorService executor = Util.defaultExecutorService(name, threads, queueSize, new ThreadPoolExecutor.AbortPolicy());
        return runnable -> new AsyncFuture(executor.submit(Util.catchRunnable(runnable)));
    }

    AsyncFuture async(Runnable runnable);

    record AsyncFuture(Future<?> future) {
    }
}
