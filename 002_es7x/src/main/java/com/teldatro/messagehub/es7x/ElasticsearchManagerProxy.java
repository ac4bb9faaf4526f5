/*
 * Forwards each ElasticsearchManager call, with its arguments unchanged, to whatever manager()
 * returns at that moment. A subclass supplies only manager(), and because it is called again on
 * every method, the target can change between calls.
 */
package com.teldatro.messagehub.es7x;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * A manager that hands every call to the one that manager() returns.
 */
public abstract class ElasticsearchManagerProxy implements ElasticsearchManager {

    /**
     * Called anew on each forwarded call; the proxy keeps no reference to the result.
     */
    protected abstract ElasticsearchManager manager();

    @Override
    public String writeIndex(String alias) {
        return manager().writeIndex(alias);
    }

    @Override
    public String writeIndex(String alias, boolean mustCreate) {
        return manager().writeIndex(alias, mustCreate);
    }

    @Override
    public List<String> backingIndex(String alias, int size) {
        return manager().backingIndex(alias, size);
    }

    @Override
    public List<String> backingIndex(String alias, int size, boolean mustCreate) {
        return manager().backingIndex(alias, size, mustCreate);
    }

    @Override
    public List<String> backingIndex(String alias, Comparator<String> comparator, int size) {
        return manager().backingIndex(alias, comparator, size);
    }

    @Override
    public List<String> backingIndex(String alias, Comparator<String> comparator, int size, boolean mustCreate) {
        return manager().backingIndex(alias, comparator, size, mustCreate);
    }

    @Override
    public List<String> backingIndex(String alias, Predicate<String> predicate) {
        return manager().backingIndex(alias, predicate);
    }

    @Override
    public List<String> backingIndex(String alias, Predicate<String> predicate, boolean mustCreate) {
        return manager().backingIndex(alias, predicate, mustCreate);
    }

    /**
     * Also forwards entry lookups, so entries contributed through the target's refresh listeners
     * are read there.
     */
    @Override
    public Entry get(String alias, String entryName) {
        return manager().get(alias, entryName);
    }
}
