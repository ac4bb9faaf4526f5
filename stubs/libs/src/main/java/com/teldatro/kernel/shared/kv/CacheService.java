package com.teldatro.kernel.shared.kv;

import com.teldatro.kernel.shared.Util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Stand-in for the maker's shared library (not available): an in-memory cache whose entries
 * expire.
 */
public interface CacheService<K, V> {

    V get(K key);

    V putIfAbsentAndGet(K key, Supplier<V> supplier, long ttl, TimeUnit unit);

    V updateAndGet(K key, Function<V, V> function, long ttl, TimeUnit unit);

    int size();

    void forEach(BiConsumer<K, V> consumer);

    void shutdown() throws Exception;

    /**
     * A map-backed cache that drops expired entries in the background.
     */
    static <K, V> CacheService<K, V> map() {
        return new MapCacheService<>(true);
    }

    /**
     * A map-backed cache. Updates of one key run one at a time, and may call the cache again
     * (for the same key too). With {@code clean} set, a background task drops expired entries
     * every second and reports each to the callback.
     */
    class MapCacheService<K, V> implements CacheService<K, V> {

        private static final ScheduledExecutorService CLEANER = Executors.newSingleThreadScheduledExecutor(
                Util.newThreadFactory("cache-cleaner"));

        private final Map<K, Entry<K, V>> map = new ConcurrentHashMap<>();

        private final Map<K, Object> locks = new ConcurrentHashMap<>();

        private final RemovedCallBack removedCallBack;

        private final Executor callBackExecutor;

        private volatile java.util.concurrent.ScheduledFuture<?> cleaning;

        public MapCacheService() {
            this(false);
        }

        public MapCacheService(boolean clean) {
            this(clean, null, Runnable::run);
        }

        public MapCacheService(boolean clean, RemovedCallBack removedCallBack) {
            this(clean, removedCallBack, Runnable::run);
        }

        public MapCacheService(boolean clean, Executor callBackExecutor) {
            this(clean, null, callBackExecutor);
        }

        private MapCacheService(boolean clean, RemovedCallBack removedCallBack, Executor callBackExecutor) {
            this.removedCallBack = removedCallBack;
            this.callBackExecutor = callBackExecutor;
            if (clean) {
                cleaning = CLEANER.scheduleWithFixedDelay(Util.catchRunnable(this::clean), 1, 1, TimeUnit.SECONDS);
            }
        }

        @Override
        public int size() {
            return map.size();
        }

        /**
         * Each entry that has not expired.
         */
        @Override
        public void forEach(BiConsumer<K, V> consumer) {
            long now = System.currentTimeMillis();
            map.forEach((k, e) -> {
                if (!e.expired(now)) {
                    consumer.accept(k, e.value);
                }
            });
        }

        /**
         * Stops the background cleaning and drops every entry.
         */
        @Override
        public void shutdown() {
            if (cleaning != null) {
                cleaning.cancel(false);
            }
            map.clear();
        }

        private void clean() {
            long now = System.currentTimeMillis();
            map.forEach((k, e) -> {
                if (e.expired(now) && map.remove(k, e) && removedCallBack != null) {
                    callBackExecutor.execute(() -> removedCallBack.call(e, now, e.lastAccessTime, e.expireTime));
                }
            });
        }

        @Override
        public V get(K key) {
            Entry<K, V> entry = map.get(key);
            if (entry == null || entry.expired(System.currentTimeMillis())) {
                return null;
            }
            entry.lastAccessTime = System.currentTimeMillis();
            return entry.value;
        }

        @Override
        public V putIfAbsentAndGet(K key, Supplier<V> supplier, long ttl, TimeUnit unit) {
            return updateAndGet(key, old -> old != null ? old : supplier.get(), ttl, unit);
        }

        /**
         * Without a time to live: the entry stays until it is replaced.
         */
        public V updateAndGet(K key, Function<V, V> function) {
            return updateAndGet(key, function, -1, TimeUnit.MILLISECONDS);
        }

        /**
         * A value returned unchanged keeps its expiry; a new value gets a new one.
         */
        @Override
        public V updateAndGet(K key, Function<V, V> function, long ttl, TimeUnit unit) {
            synchronized (locks.computeIfAbsent(key, k -> new Object())) {
                V old = get(key);
                V value = function.apply(old);
                if (value == null) {
                    map.remove(key);
                } else if (value != old) {
                    long now = System.currentTimeMillis();
                    map.put(key, new Entry<>(key, value, now, ttl < 0 ? Long.MAX_VALUE : now + unit.toMillis(ttl)));
                }
                return value;
            }
        }

        public static class Entry<K, V> {
            private final K key;
            private final V value;
            private volatile long lastAccessTime;
            private final long expireTime;

            Entry(K key, V value, long time, long expireTime) {
                this.key = key;
                this.value = value;
                this.lastAccessTime = time;
                this.expireTime = expireTime;
            }

            boolean expired(long now) {
                return now >= expireTime;
            }

            public K getKey() {
                return key;
            }

            public V getValue() {
                return value;
            }
        }

        public interface RemovedCallBack {
            void call(Entry entry, long time, long lastAccessTime, long expireTime);
        }
    }
}
