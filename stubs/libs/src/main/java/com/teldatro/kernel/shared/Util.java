package com.teldatro.kernel.shared;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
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

    public static String formatTime(LocalDateTime time, String pattern) {
        return time == null ? null : DateTimeFormatter.ofPattern(pattern).format(time);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss".
     */
    public static LocalDateTime dateTime(String text) {
        return LocalDateTime.parse(text, TIME_FORMAT);
    }

    /**
     * Runs the call while holding the lock of that name in this process; throws TimeoutException
     * (as a RuntimeException) when the lock is not had within the wait.
     */
    public static <T> T lock(String name, Callable<T> callable, long wait, TimeUnit unit) {
        ReentrantLock lock = LOCKS.computeIfAbsent(name, k -> new ReentrantLock());
        try {
            if (!lock.tryLock(wait, unit)) {
                throw new TimeoutException("lock timeout: " + name);
            }
            try {
                return callable.call();
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            throw convert2RuntimeException(e);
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
     * The process's cache whose entries expire (made on first use).
     */
    public static com.teldatro.kernel.shared.kv.TtlCacheServiceV2<String> globalTtl() {
        return GlobalTtl.CACHE;
    }

    private static final class GlobalTtl {
        static final com.teldatro.kernel.shared.kv.TtlCacheServiceV2<String> CACHE = com.teldatro.kernel.shared.kv.TtlCacheServiceV2.impl(1000);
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
     * Null-safe comparison; null is below every value.
     */
    public static <T extends Comparable<? super T>> int compare2(T a, T b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }

    public static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw convert2RuntimeException(e);
        }
    }

    /**
     * The whole text of the reader, which is closed.
     */
    public static String read(Reader reader) throws IOException {
        try (reader) {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) != -1; ) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        }
    }

    /**
     * A pool of {@code threads} named threads whose queue holds {@code queueSize} tasks.
     */
    public static ExecutorService defaultExecutorService(String name, int threads, int queueSize,
            RejectedExecutionHandler handler) {
        return defaultExecutorService(name, threads, threads, queueSize, handler);
    }

    public static ExecutorService defaultExecutorService(String name, int coreThreads, int maxThreads, int queueSize,
            RejectedExecutionHandler handler) {
        return new ThreadPoolExecutor(coreThreads, maxThreads, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(queueSize), newThreadFactory(name), handler);
    }

    /**
     * Links the items into trees by their parent ids, in the order given: one node of the class
     * per item; the items whose parent is not among them are the roots.
     */
    public static <K, R extends Node.NodeRef<K>, N extends NodeImpl<K, R, N>> List<N> constructTree(List<R> refs,
            Class<N> nodeClass) {
        Map<K, N> byId = new HashMap<>();
        List<N> nodes = new ArrayList<>();
        for (R ref : refs) {
            try {
                N node = nodeClass.getDeclaredConstructor().newInstance();
                node.nodeRef = ref;
                byId.putIfAbsent(ref.id(), node);
                nodes.add(node);
            } catch (ReflectiveOperationException e) {
                throw convert2RuntimeException(e);
            }
        }
        List<N> roots = new ArrayList<>();
        for (N node : nodes) {
            N parent = node.nodeRef.parent() == null ? null : byId.get(node.nodeRef.parent());
            if (parent == null) {
                roots.add(node);
            } else {
                node.parent = parent;
                parent.children.add(node);
            }
        }
        return roots;
    }

    public interface Node {

        /**
         * An item of a tree: its own id and its parent's id (null at a root).
         */
        interface NodeRef<K> {
            K id();

            K parent();
        }
    }

    /**
     * A node of a tree built by {@link #constructTree}.
     */
    @SuppressWarnings("unchecked")
    public static class NodeImpl<K, R extends Node.NodeRef<K>, N extends NodeImpl<K, R, N>> {
        R nodeRef;
        N parent;
        final List<N> children = new ArrayList<>();

        public R nodeRef() {
            return nodeRef;
        }

        public N parent() {
            return parent;
        }

        public List<N> children() {
            return children;
        }

        /**
         * 0 at a root.
         */
        public int level() {
            return parent == null ? 0 : parent.level() + 1;
        }

        /**
         * This node, then its subtrees in order.
         */
        public void walk(Consumer<N> consumer) {
            consumer.accept((N) this);
            for (N child : children) {
                child.walk(consumer);
            }
        }

        /**
         * The first node of this subtree, in walking order, that matches; null if none.
         */
        public N get(Predicate<N> predicate) {
            if (predicate.test((N) this)) {
                return (N) this;
            }
            for (N child : children) {
                N found = child.get(predicate);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
    }

    /**
     * The time since {@code start} (epoch milliseconds), as text.
     */
    public static String costTime(long start) {
        return (System.currentTimeMillis() - start) + "ms";
    }

    public static Long comparable2Long(Integer value) {
        return value == null ? null : value.longValue();
    }
}
