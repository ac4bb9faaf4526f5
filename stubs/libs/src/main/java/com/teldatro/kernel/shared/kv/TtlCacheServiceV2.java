package com.teldatro.kernel.shared.kv;

import com.teldatro.kernel.shared.Util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Stand-in for the maker's shared library (not available): an in-memory cache whose entries
 * expire one time to live after they were first put; each expired entry goes to the listeners
 * whose key filter it passes. Puts before the expiry change the value, not the expiry.
 */
public interface TtlCacheServiceV2<K> {

    /**
     * Expiry is checked every {@code checkIntervalMs} milliseconds.
     */
    static <K> TtlCacheServiceV2<K> impl(int checkIntervalMs) {
        return new Impl<>(checkIntervalMs);
    }

    void subscribeTtl(Predicate<K> filter, TtlListener<K> listener);

    <V> V putAndGet(K key, Function<V, V> function, long ttl, TimeUnit unit);

    /**
     * The value of the key; if it has none, the supplier's, kept for the time to live.
     */
    default <V> V putIfAbsentAndGet(K key, Supplier<V> supplier, long ttl, TimeUnit unit) {
        return putAndGet(key, (V old) -> old != null ? old : supplier.get(), ttl, unit);
    }

    interface TtlListener<K> {
        void onTtl(K key, Object value, long ttlMs, long timeMs);
    }

    class Impl<K> implements TtlCacheServiceV2<K> {

        private record Entry(Object value, long ttlMs, long expireAt) {
        }

        private record Subscription<K>(Predicate<K> filter, TtlListener<K> listener) {
        }

        private final Map<K, Entry> map = new ConcurrentHashMap<>();

        private final List<Subscription<K>> subscriptions = new CopyOnWriteArrayList<>();

        Impl(int checkIntervalMs) {
            ScheduledExecutorService checker = Executors.newSingleThreadScheduledExecutor(Util.newThreadFactory("ttl-cache"));
            checker.scheduleWithFixedDelay(Util.catchRunnable(this::expire), checkIntervalMs, checkIntervalMs,
                    TimeUnit.MILLISECONDS);
        }

        @Override
        public void subscribeTtl(Predicate<K> filter, TtlListener<K> listener) {
            subscriptions.add(new Subscription<>(filter, listener));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <V> V putAndGet(K key, Function<V, V> function, long ttl, TimeUnit unit) {
            long now = System.currentTimeMillis();
            return (V) map.compute(key, (k, e) -> e == null
                    ? new Entry(function.apply(null), unit.toMillis(ttl), now + unit.toMillis(ttl))
                    : new Entry(function.apply((V) e.value), e.ttlMs, e.expireAt)).value;
        }

        private void expire() {
            long now = System.currentTimeMillis();
            map.forEach((k, e) -> {
                if (e.expireAt <= now && map.remove(k, e)) {
                    for (Subscription<K> s : subscriptions) {
                        if (s.filter.test(k)) {
                            Util.catchRunnable(() -> s.listener.onTtl(k, e.value, e.ttlMs, now)).run();
                        }
                    }
                }
            });
        }
    }
}
