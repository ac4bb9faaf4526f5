package com.teldatro.kernel.shared;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the maker's shared library (not available): the static helpers that the parts
 * call.
 */
public final class Util {

    public static final Logger log = LoggerFactory.getLogger(Util.class);

    public static final ZoneOffset GMT_08 = ZoneOffset.ofHours(8);

    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Map<String, ReentrantLock> LOCKS = new ConcurrentHashMap<>();

    private Util() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static RuntimeException convert2RuntimeException(Throwable e) {
        return e instanceof RuntimeException re ? re : new RuntimeException(e.getMessage(), e);
    }

    /**
     * Null gives the default; anything else its string form.
     */
    public static String convert2String(Object o, String defaultValue) {
        return o == null ? defaultValue : String.valueOf(o);
    }

    /**
     * Epoch milliseconds as a local time at GMT+8.
     */
    public static LocalDateTime dateTime(long epochMs) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMs), GMT_08);
    }

    public static String formatTime(LocalDateTime time) {
        return time == null ? null : TIME_FORMAT.format(time);
    }

    /**
     * Runs the call while holding the lock of that name in this process; throws TimeoutException
     * when the lock is not had within the wait.
     */
    public static <T> T lock(String name, Callable<T> callable, long wait, TimeUnit unit) throws Exception {
        ReentrantLock lock = LOCKS.computeIfAbsent(name, k -> new ReentrantLock());
        if (!lock.tryLock(wait, unit)) {
            throw new TimeoutException("lock timeout: " + name);
        }
        try {
            return callable.call();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The runnable with its exceptions logged instead of thrown.
     */
    public static Runnable catchRunnable(Runnable runnable) {
        return () -> {
            try {
                runnable.run();
            } catch (Throwable e) {
                log.error(e.getMessage(), e);
            }
        };
    }

    public static ThreadFactory newThreadFactory(String name) {
        AtomicInteger index = new AtomicInteger();
        return r -> {
            Thread thread = new Thread(r, name + "-" + index.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    /**
     * The first part of a random UUID: an id for this process.
     */
    public static String uniqueFirstPart() {
        return UUID.randomUUID().toString().split("-")[0];
    }

    /**
     * Runs the task every period, the first time one period from now, while {@code goOn} holds.
     * A failure goes to {@code onError}, whose answer tells whether to go on.
     */
    public static void schedule(ScheduledExecutorService executor, Runnable task, long period, TimeUnit unit,
            Predicate<Throwable> onError, BooleanSupplier goOn) {
        executor.schedule(() -> {
            if (!goOn.getAsBoolean()) {
                return;
            }
            boolean next = true;
            try {
                task.run();
            } catch (Throwable e) {
                next = onError.test(e);
            }
            if (next) {
                schedule(executor, task, period, unit, onError, goOn);
            }
        }, period, unit);
    }

    /**
     * Compares a value that may be null with a number; null is below every number.
     */
    public static int compare2(Integer a, int b) {
        return a == null ? -1 : Integer.compare(a, b);
    }

    public static Long comparable2Long(Integer value) {
        return value == null ? null : value.longValue();
    }
}
