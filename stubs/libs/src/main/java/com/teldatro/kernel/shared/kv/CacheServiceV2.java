package com.teldatro.kernel.shared.kv;

import java.util.function.Supplier;

/**
 * Stand-in for the maker's shared library (not available): an in-memory cache of values of any
 * type that stay until the process ends.
 */
public interface CacheServiceV2<K> {

    static <K> CacheServiceV2<K> impl() {
        CacheService.MapCacheService<K, Object> map = new CacheService.MapCacheService<>();
        return new CacheServiceV2<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <V> V putIfAbsentAndGet(K key, Supplier<V> supplier) {
                return (V) map.updateAndGet(key, old -> old != null ? old : supplier.get());
            }

            @Override
            public Object get(K key) {
                return map.get(key);
            }
        };
    }

    <V> V putIfAbsentAndGet(K key, Supplier<V> supplier);

    Object get(K key);
}
