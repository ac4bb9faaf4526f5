/*
 * Resolves an alias to its backing indices and its write index, and caches the result for each
 * alias. Every public query goes through refreshAlias, which, on a forced refresh or a missing
 * cache entry, asks ElasticsearchOperations for the alias's indices, records the write index,
 * sorts the names with the constructor comparator and lets each listener attach a keyed Entry.
 * writeIndex, the backingIndex overloads and get then read that cached Alias.
 */
package com.teldatro.messagehub.es7x;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.kv.CacheService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;

public class SimpleElasticsearchManager implements ElasticsearchManager {

    private final ElasticsearchOperations elasticsearchOperations;

    private final Comparator<String> comparator;

    private final List<AliasIndexRefreshListener> aliasIndexRefreshListenerList;

    public SimpleElasticsearchManager(ElasticsearchOperations elasticsearchOperations,
            Comparator<String> comparator,
            List<AliasIndexRefreshListener> aliasIndexRefreshListenerList) {
        this.elasticsearchOperations = elasticsearchOperations;
        this.comparator = comparator;
        // An empty listener list is replaced with List.of(), so the refresh loop can iterate it
        // without further checks.
        this.aliasIndexRefreshListenerList = Util.isEmpty(aliasIndexRefreshListenerList) ? List.of() : aliasIndexRefreshListenerList;
    }

    private final CacheService<String, Object> cache = new CacheService.MapCacheService(true,
            new CacheService.MapCacheService.RemovedCallBack() {
                @Override
                public void call(CacheService.MapCacheService.Entry entry, long time, long lastAccessTime, long expireTime) {

                }
            });

    @Override
    public String writeIndex(String alias) {
        return this.writeIndex(alias, false);
    }

    @Override
    public String writeIndex(String alias, boolean refresh) {
        Alias als = this.refreshAlias(alias, refresh);
        return als.getWrite().getIndex();
    }

    protected Alias refreshAlias(String alias, boolean refresh) {
        // The cache key is the alias with a writeIndex: prefix. The function receives the current
        // cached value and returns it unchanged unless a rebuild is needed.
        return (Alias) this.cache.updateAndGet("writeIndex:" + alias, new Function<Object, Object>() {
            @Override
            public Object apply(Object cached) {
                if (refresh || cached == null) {
                    Alias als = new Alias();

                    List<ElasticsearchOperations.AliasIndex> aliasIndexList = elasticsearchOperations.backingIndex(alias);

                    List<BackingIndex> backingIndexList = new ArrayList<>(aliasIndexList.size());
                    BackingIndex write = null;

                    // Each operations result is copied into a BackingIndex. If several report
                    // isWrite, the last one seen becomes the write index.
                    for (ElasticsearchOperations.AliasIndex aliasIndex : aliasIndexList) {
                        BackingIndex backingIndex = new BackingIndex();
                        backingIndex.setIndex(aliasIndex.getIndex());
                        backingIndex.setWrite(aliasIndex.isWrite());
                        backingIndexList.add(backingIndex);
                        if (aliasIndex.isWrite()) {
                            write = backingIndex;
                            Util.log.info("found write index, refresh alias: " + alias + ", write index: " + backingIndex.getIndex());
                        }
                    }
                    als.setWrite(write);

                    // Sorting happens after the write index is chosen, so that choice follows the
                    // order backingIndex returned, not the comparator.
                    backingIndexList.sort((o1, o2) -> comparator.compare(o1.getIndex(), o2.getIndex()));

                    als.setBackingIndexList(backingIndexList);

                    cached = als;

                    // Only the first two sorted entries are logged, which keeps the line short for
                    // aliases with many indices.
                    Util.log.info("refresh alias: " + alias + ", write index: " + (write == null ? null : write.getIndex()) + ", limit : " + JSONAccessor.impl().format(backingIndexList.stream().limit(2).toList()));

                    for (AliasIndexRefreshListener aliasIndexRefreshListener : aliasIndexRefreshListenerList) {
                        try {
                            // Listeners get the unsorted operations list. A null result is
                            // skipped, and an exception is logged without stopping the other
                            // listeners. A repeated key overwrites the earlier entry.
                            Entry entry = aliasIndexRefreshListener.on(alias, aliasIndexList);
                            if (entry == null) {
                                continue;
                            }
                            als.getEntryMap().put(entry.getKey(), entry);
                        } catch (Exception e) {
                            Util.log.error(e.getMessage(), e);
                        }
                    }
                }
                return cached;
            }
        }, 1L, TimeUnit.SECONDS);
    }

    @Override
    public List<String> backingIndex(String alias, int limit) {
        return this.backingIndex(alias, limit, false);
    }

    @Override
    public List<String> backingIndex(String alias, int limit, boolean refresh) {
        Alias als = this.refreshAlias(alias, refresh);
        // Names keep the constructor comparator's order, so the limit keeps the first ones; with
        // three indices, limit 2 returns the two that sort first.
        return als.getBackingIndexList().stream().map(BackingIndex::getIndex).limit(limit).toList();
    }

    @Override
    public List<String> backingIndex(String alias, Comparator<String> comparator, int limit) {
        return this.backingIndex(alias, comparator, limit, false);
    }

    @Override
    public List<String> backingIndex(String alias, Comparator<String> comparator, int limit, boolean refresh) {
        Alias als = this.refreshAlias(alias, refresh);
        // The caller's comparator re-sorts the names before the limit is applied, overriding the
        // cached order.
        return als.getBackingIndexList().stream().map(BackingIndex::getIndex).sorted(comparator).limit(limit).toList();
    }

    @Override
    public List<String> backingIndex(String alias, Predicate<String> filter) {
        return this.backingIndex(alias, filter, false);
    }

    @Override
    public List<String> backingIndex(String alias, Predicate<String> filter, boolean refresh) {
        Alias als = this.refreshAlias(alias, refresh);
        // Names that pass the filter come back in the cached order, with no limit.
        return als.getBackingIndexList().stream().map(BackingIndex::getIndex).filter(filter).toList();
    }

    @Override
    public Entry get(String alias, String key) {
        // This always reads through the cache without forcing a refresh, so an entry a listener
        // attaches is visible only after the alias has been built.
        Alias als = this.refreshAlias(alias, false);
        if (als == null) {
            return null;
        }
        return als.getEntryMap().get(key);
    }
}
