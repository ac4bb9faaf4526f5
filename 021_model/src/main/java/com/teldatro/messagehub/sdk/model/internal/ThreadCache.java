/*
 * Holds two JVM-wide thread pools as implicit static constants, built when the interface is first
 * initialized. One is a single scheduler thread; the other has max(cores, 4) threads, so 2 cores
 * gives 4.
 */
package com.teldatro.messagehub.sdk.model.internal;

import com.teldatro.kernel.shared.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public interface ThreadCache {
    ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(1, Util.newThreadFactory("light-scheduled"));
    ExecutorService executor = Executors.newFixedThreadPool(Math.max(
            Runtime.getRuntime().availableProcessors(), 4), Util.newThreadFactory("light-execute")
    );
}
