/*
 * Declares how an alias is resolved to its write index and backing indices. The overloads add a
 * size limit, a comparator, a filter predicate or a mustCreate flag, and get looks up a named
 * entry for an alias. The nested Lombok @Data classes hold an alias, its backing indices and its
 * entries, and a refresh listener builds an Entry from an alias and its index list.
 */
package com.teldatro.messagehub.es7x;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.es7x.ElasticsearchOperations.AliasIndex;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import lombok.Data;

public interface ElasticsearchManager {

	String writeIndex(String alias);

	String writeIndex(String alias, boolean mustCreate);

	List<String> backingIndex(String alias, int size);

	List<String> backingIndex(String alias, int size, boolean mustCreate);

	List<String> backingIndex(String alias, Comparator<String> comparator, int size);

	List<String> backingIndex(String alias, Comparator<String> comparator, int size, boolean mustCreate);

	List<String> backingIndex(String alias, Predicate<String> predicate);

	List<String> backingIndex(String alias, Predicate<String> predicate, boolean mustCreate);

	Entry get(String alias, String entryName);

	public interface AliasIndexRefreshListener {
		Entry on(String alias, List<AliasIndex> aliasIndexList);
	}

	@Data
	public static class Entry {
		String key;
		Object object;
	}

	@Data
	public static class BackingIndex implements Model {
		private String index;
		private boolean write;
	}

	@Data
	public static class Alias implements Model {
		private String alias;
		private BackingIndex write;
		private List<BackingIndex> backingIndexList;
		/**
		 * A ConcurrentHashMap, so entries can be read and added from several threads without
		 * outside locking; each Alias starts with its own empty map.
		 */
		private Map<String, Entry> entryMap = new ConcurrentHashMap<>();

	}

}
