package com.teldatro.java21;

import com.teldatro.kernel.shared.Util;
import com.teldatro.module.shared.AsyncTaskService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's Java 21 library (not available): runs each task on a virtual thread.
 */
public class LoomAsyncTaskService implements AsyncTaskService {

    private final ExecutorService executor = Executors.newVirtualThreadPerTaskExecutor();

    @Override
    public AsyncFuture async(Runnable runnable) {
        return new AsyncFuture(executor.submit(Util.catchRunnable(runnable)));
    }
}
