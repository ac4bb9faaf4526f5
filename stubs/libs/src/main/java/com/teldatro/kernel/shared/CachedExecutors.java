package com.teldatro.kernel.shared;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's shared library (not available): named thread pools, one per name.
 */
public final class CachedExecutors {

    private static final Map<String, ExecutorService> EXECUTORS = new ConcurrentHashMap<>();

    private CachedExecutors() {
    }

    public static ExecutorService impl(String name, int coreSize, int maxSize) {
        return EXECUTORS.computeIfAbsent(name, n -> new ThreadPoolExecutor(coreSize, Math.max(coreSize, maxSize), 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(), Util.newThreadFactory(n)));
    }
}
