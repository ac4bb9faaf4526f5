/*
 * Declares the document store operations: saving, updating and upserting Document models,
 * script-based partial updates across one or more indices, bulk deletes, reads by id, and searches
 * that return a list, a page or a count. It also has JSON conversion helpers and a lookup of an
 * alias's backing indices. The nested @Data classes carry the outcome of bulk calls, with methods
 * that record each success or failure.
 */
package com.teldatro.messagehub.es7x;

import com.teldatro.module.shared.PageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import lombok.Data;

import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.core.CountRequest;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.reindex.UpdateByQueryRequest;
import org.elasticsearch.script.Script;

public interface ElasticsearchOperations {

	<T extends Serializable> void save(String index, Document<T> model);

	<T extends Serializable> BulkSaveResponse bulkSave(String index, List<? extends Document<T>> modelList);

	<T extends Serializable> void update(String index, Document<T> model);

	<T extends Serializable> void upsert(String index, Document<T> model);

	void updatePartOfDoc(String index, String id, Supplier<Script> scriptSupplier);

	void updatePartOfDocInMultiIndex(String id, Supplier<Script> scriptSupplier, String... index);

	BulkUpdateResponse updatePartOfDocInMultiIndex(List<String> ids, Supplier<Script> scriptSupplier, String... index);

	BulkUpdateResponse updatePartOfDocInMultiIndex(Supplier<BoolQueryBuilder> boolQueryBuilderSupplier, Supplier<Script> scriptSupplier,
			String... index);

	BulkUpdateResponse updatePartOfDocInMultiIndex(UpdateByQueryRequest updateRequest);

	BulkDeleteResponse bulkDeleteInMultiIndex(List<String> ids, String... index);

	<M extends Document<?>> M get(String index, String id, Class<M> clazz);

	<M extends Document<?>> M getInMultiIndex(String id, Class<M> clazz, String... index);

	String format(Object object);

	Map<String, Object> read(String text);

	Map<String, Object> convert(Object object);

	<M extends Document<?>> List<M> list(SearchRequest searchRequest, Class<M> clazz);

	<M extends Document<?>> PageModel<M> page(SearchRequest searchRequest, Class<M> clazz);

	long count(CountRequest countRequest);

	SearchResponse search(SearchRequest searchRequest);

	BulkDeleteResponse bulkDelete(String index, List<String> ids);

	List<AliasIndex> backingIndex(String alias);

	/**
	 * Pairs an index name with a write flag; backingIndex returns one of these per index.
	 */
	@Data
	public static class AliasIndex {
		private String index;
		private boolean write;
	}

	@Data
	public static class BulkSaveResponse {
		/**
		 * Both start empty and change only through success and fail; success maps the given int to
		 * an id, so calling it twice with index 3 keeps only the last id, while fail keeps repeats
		 * in call order.
		 */
		List<Integer> fail = new ArrayList<>();
		Map<Integer, String> success = new HashMap<>();

		public void success(final int index, final String id) {
			success.put(index, id);
		}

		public void fail(final int index) {
			fail.add(index);
		}
	}

	@Data
	public static class BulkUpdateResponse {
		/**
		 * total, updated and versionConflicts are plain counters with no link to the fail list,
		 * which gathers the ids passed to fail in call order, repeats included.
		 */
		private long total;
		private long updated;
		private long versionConflicts;
		List<String> fail = new ArrayList<>();

		public void fail(final String id) {
			fail.add(id);
		}
	}

	@Data
	public static class BulkDeleteResponse {
		/**
		 * Holds only the ids passed to fail, in call order, starting empty.
		 */
		List<String> fail = new ArrayList<>();

		public void fail(final String id) {
			fail.add(id);
		}
	}

}
