/*
 * Caches values by string key in one static map with a time-to-live, and also offers a per-thread
 * view over the same map.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.kv.CacheService;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public class GlobalCacheService {

    private static final CacheService<String, Object> C = new CacheService.MapCacheService(true);
    private static final GlobalCacheService INSTANCE = new GlobalCacheService();

    private final ThreadCache threadCache = new ThreadCache();

    private GlobalCacheService() {

    }

    public static GlobalCacheService getOrCreate() {
        return INSTANCE;
    }

    public <V> V putIfAbsentAndGet(String key, Supplier<V> func, long time, TimeUnit timeUnit) {
        return (V)C.putIfAbsentAndGet(key, () -> func.get(), time, timeUnit);
    }

    public ThreadCache threadCache() {
        return threadCache;
    }

    public class ThreadCache {
        public <V> V putIfAbsentAndGet(String key, Supplier<V> func, long time, TimeUnit timeUnit) {
            // A thread's id prefixes the key, so thread 42 with key x stores under thread:42:x;
            // entries stay separate per thread while sharing map C and its expiry.
            return (V)C.putIfAbsentAndGet("thread:" + Thread.currentThread().threadId() + ":" + key, () -> func.get(), time, timeUnit);
        }
    }
}
