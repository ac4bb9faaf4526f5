/*
 * Carries document writes, partial updates, deletes, reads and alias lookups to Elasticsearch
 * through the injected RestHighLevelClient. Models go out as maps built by the JSONAccessor
 * (format, then read) and come back through read(String, Class). Single-document writes copy the
 * id, index name, version, sequence number and primary term the cluster returns onto the model.
 * list() also copies these fields from search hits, so a listed model can feed update() with a
 * seqNo/primaryTerm precondition. Multi-index methods run update-by-query or delete-by-query over
 * the given names with conflicts set to proceed, report per-document failures in a response
 * object, and only log the first search failure. Every client call sits in a try that catches
 * IOException, so checked failures leave as unchecked ones through Util.convert2RuntimeException.
 */
package com.teldatro.messagehub.es7x;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.module.shared.PageModel;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.elasticsearch.ElasticsearchException;
import org.elasticsearch.action.DocWriteResponse;
import org.elasticsearch.action.admin.indices.alias.get.GetAliasesRequest;
import org.elasticsearch.action.bulk.BulkItemResponse;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.get.GetRequest;
import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.action.update.UpdateResponse;
import org.elasticsearch.client.GetAliasesResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.core.CountRequest;
import org.elasticsearch.client.core.CountResponse;
import org.elasticsearch.cluster.metadata.AliasMetadata;
import org.elasticsearch.index.engine.VersionConflictEngineException;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.TermQueryBuilder;
import org.elasticsearch.index.reindex.BulkByScrollResponse;
import org.elasticsearch.index.reindex.DeleteByQueryRequest;
import org.elasticsearch.index.reindex.ScrollableHitSource;
import org.elasticsearch.index.reindex.UpdateByQueryRequest;
import org.elasticsearch.rest.RestStatus;
import org.elasticsearch.script.Script;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ElasticsearchOperationsImpl implements ElasticsearchOperations {
    private static final Logger log = LoggerFactory.getLogger(ElasticsearchOperationsImpl.class);
    /**
     * Shared by every method below; each call is sent with RequestOptions.DEFAULT.
     */
    @Autowired
    private RestHighLevelClient elasticsearchClient;

    /**
     * All model and JSON conversion goes through this accessor: format followed by read(String)
     * gives the Map used as the request source or partial doc, and read(String, Class) rebuilds
     * models from stored sources.
     */
    @Resource(name = "ES_JSONAccessor")
    private JSONAccessor jsonAccessor;

    @Override
    public <T extends Serializable> void save(String index, Document<T> model) {
        try {
            // With no id the request carries none, so Elasticsearch generates one, and the CREATED
            // branch writes it back onto the model.
            boolean idIsNull = model.id() == null;
            IndexResponse indexResponse = this.elasticsearchClient.index(new IndexRequest(index)
                    .source(jsonAccessor.read(jsonAccessor.format(model))).id(idIsNull ? null : String.valueOf(model.id())), RequestOptions.DEFAULT);
            DocWriteResponse.Result result = indexResponse.getResult();
            // A new document: the generated or given id and all concurrency fields are copied, so
            // the model can be updated conditionally straight away.
            if (result == DocWriteResponse.Result.CREATED) {
                model.id(indexResponse.getId());
                model.docIndexName(indexResponse.getIndex());
                model.ver(indexResponse.getVersion());
                model.seqNo(indexResponse.getSeqNo());
                model.primaryTerm(indexResponse.getPrimaryTerm());
            } else if (result == DocWriteResponse.Result.UPDATED || result == DocWriteResponse.Result.NOOP) {
                model.docIndexName(indexResponse.getIndex());
                model.ver(indexResponse.getVersion());
                model.seqNo(indexResponse.getSeqNo());
                model.primaryTerm(indexResponse.getPrimaryTerm());
            } else {
                // This throw is inside the try, so the catch below logs it and passes it through
                // Util.convert2RuntimeException like any client error.
                throw new IllegalStateException("create error: " + JSONAccessor.impl().format(model));
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public <T extends Serializable> BulkSaveResponse bulkSave(String index, List<? extends Document<T>> modelList) {
        BulkRequest bulkRequest = new BulkRequest();
        // Requests are added in list order, and the bulk response lists its items in request
        // order, which is what lets item i be matched to modelList.get(i) below.
        for (Document<T> document : modelList) {
            boolean idIsNull = document.id() == null;
            IndexRequest indexRequest = new IndexRequest(index)
                    .source(jsonAccessor.read(jsonAccessor.format(document)))
                    .id(idIsNull ? null : String.valueOf(document.id()));
            bulkRequest.add(indexRequest);
        }

        BulkSaveResponse bulkSaveResponse = new BulkSaveResponse();
        try {
            BulkResponse bulkResponse = this.elasticsearchClient.bulk(bulkRequest, RequestOptions.DEFAULT);
            BulkItemResponse[] items = bulkResponse.getItems();
            // Example: for three documents where only the second fails, the loop records
            // success(0, id), fail(1) and success(2, id). Only the ids of successful items are
            // written back; version, seqNo and primaryTerm are not refreshed here.
            for (int i = 0; i < items.length; i++) {
                BulkItemResponse item = items[i];
                if (item.getFailure() != null) {
                    bulkSaveResponse.fail(i);
                } else {
                    bulkSaveResponse.success(i,item.getId());
                    modelList.get(i).id(item.getId());
                }
            }
            return bulkSaveResponse;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public <T extends Serializable> void update(String index, Document<T> model) {
        // Plain update requires the model to carry an id; update0 rejects a null one.
        this.update0(index, model, false);
    }

    /**
     * Shared by update and upsert: the model is sent as a partial doc, which Elasticsearch merges
     * into the stored source rather than replacing it.
     */
    private <T extends Serializable> void update0(String index, Document<T> model, boolean upsert) {
        // Only upsert tolerates a missing id; plain update fails before any request is built.
        if (!upsert && model.id() == null) {
            throw new RuntimeException("id is missing: null , index: " + index);
        }

        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.id(model.id() == null ? null : String.valueOf(model.id()));
        updateRequest.index(index);
        if (upsert) {
            updateRequest.doc(jsonAccessor.read(jsonAccessor.format(model)));
            // docAsUpsert makes a missing document get created from this same doc instead of
            // failing, which is when the CREATED branch below runs.
            updateRequest.docAsUpsert(true);
        } else {
            updateRequest.doc(jsonAccessor.read(jsonAccessor.format(model)));
        }
        // A model that knows its seqNo and primaryTerm updates only if the document is unchanged
        // since it was read. Hits read without them (-2 and 0) update unconditionally: on a
        // conflict Elasticsearch re-reads the document and reapplies the partial doc, up to 3
        // more times. The two cannot be combined.
        if (model.primaryTerm() > 0 && model.seqNo() >= 0) {
            updateRequest.setIfPrimaryTerm(model.primaryTerm());
            updateRequest.setIfSeqNo(model.seqNo());
        } else {
            updateRequest.retryOnConflict(3);
        }
        try {
            UpdateResponse response = this.elasticsearchClient.update(updateRequest, RequestOptions.DEFAULT);
            DocWriteResponse.Result result = response.getResult();
            // The RuntimeException thrown here is not caught by the catches below, which take only
            // IOException and Elasticsearch exceptions, so it reaches the caller unchanged.
            if (result == DocWriteResponse.Result.NOT_FOUND) {
                throw new RuntimeException("id is missing: " + model.id() + " , index: " + index);
            }
            // Only a created document refreshes the model. After an UPDATED result the model keeps
            // the seqNo and primaryTerm it was read with, so reusing it for another conditional
            // update is checked against those old values until it is read again.
            if (result == DocWriteResponse.Result.CREATED) {
                model.docIndexName(response.getIndex());
                model.primaryTerm(response.getPrimaryTerm());
                model.seqNo(response.getSeqNo());
                model.ver(response.getVersion());
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        } catch (VersionConflictEngineException e) {
            log.error(e.getMessage(), e);
            throw e;
        } catch (ElasticsearchException e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public <T extends Serializable> void upsert(String index, Document<T> model) {
        this.update0(index, model, true);
    }

    @Override
    public void updatePartOfDoc(String index, String id, Supplier<Script> scriptSupplier) {
        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.id(id);
        updateRequest.index(index);

        updateRequest.script(scriptSupplier.get());
        // On a conflict the script is re-run against the freshly read document, up to three more
        // times, before the conflict is reported.
        updateRequest.retryOnConflict(3);
        try {
            UpdateResponse response = this.elasticsearchClient.update(updateRequest, RequestOptions.DEFAULT);
            DocWriteResponse.Result result = response.getResult();
            if (result == DocWriteResponse.Result.NOT_FOUND) {
                throw new RuntimeException("id is missing: " + id + " , index: " + index);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        } catch (ElasticsearchException e) {
            // A 404 from a missing document or index gets the same message as the NOT_FOUND result
            // check, so callers see one error either way. Other Elasticsearch errors are converted
            // without being logged.
            if (e.status() == RestStatus.NOT_FOUND) {
                throw new RuntimeException("id is missing: " + id + " , index: " + index);
            }
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public void updatePartOfDocInMultiIndex(String id, Supplier<Script> scriptSupplier, String... alias) {
        // A blank id is rejected before any request is built.
        if (Util.isEmpty(id)) {
            throw new IllegalArgumentException("id is empty: " + id);
        }
        UpdateByQueryRequest updateByQueryRequest = new UpdateByQueryRequest(alias);
        // A term on _id matches the document with that id in each index searched, so a copy held
        // in several indices gets the script in each of them.
        updateByQueryRequest.setQuery(new TermQueryBuilder("_id", id));
        updateByQueryRequest.setScript(scriptSupplier.get());
        // With proceed, documents changed during the run are counted as version conflicts and
        // skipped instead of aborting the whole request.
        updateByQueryRequest.setConflicts("proceed");
        try {
            BulkByScrollResponse response = this.elasticsearchClient.updateByQuery(updateByQueryRequest, RequestOptions.DEFAULT);
            if (response.isTimedOut()) {
                throw new RuntimeException("timeout: " + id);
            }
            // Search failures are logged, first one only, and do not fail the call. Bulk failures
            // do.
            List<ScrollableHitSource.SearchFailure> searchFailures = response.getSearchFailures();
            List<BulkItemResponse.Failure> bulkFailures = response.getBulkFailures();
            if (Util.isNotEmpty(searchFailures)) {
                var first = searchFailures.getFirst();
                log.error(first.getStatus() + " , searchFailures: " + first.getNodeId() + ":" + first.getShardId() + ":" + first.getIndex(), first);
            }

            if (Util.isNotEmpty(bulkFailures)) {
                // Thrown inside the try, so the catch below logs it again and passes it through
                // Util.convert2RuntimeException.
                throw new RuntimeException("update error: " + id);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public BulkUpdateResponse updatePartOfDocInMultiIndex(List<String> idList, Supplier<Script> scriptSupplier, String... alias) {
        if (Util.isEmpty(idList)) {
            throw new IllegalArgumentException("id is empty");
        }
        UpdateByQueryRequest updateByQueryRequest = new UpdateByQueryRequest(alias);
        // Example: ids [a, b] match a and b in every index named. An id that matches nothing is
        // neither updated nor listed as failed.
        updateByQueryRequest.setQuery(QueryBuilders.termsQuery("_id", idList));
        updateByQueryRequest.setScript(scriptSupplier.get());
        updateByQueryRequest.setConflicts("proceed");
        try {
            BulkByScrollResponse response = this.elasticsearchClient.updateByQuery(updateByQueryRequest, RequestOptions.DEFAULT);
            if (response.isTimedOut()) {
                throw new RuntimeException("timeout");
            }

            BulkUpdateResponse bulkUpdateResponse = new BulkUpdateResponse();
            List<ScrollableHitSource.SearchFailure> searchFailures = response.getSearchFailures();
            List<BulkItemResponse.Failure> bulkFailures = response.getBulkFailures();
            if (Util.isNotEmpty(searchFailures)) {
                var first = searchFailures.getFirst();
                log.error(first.getStatus() + " , searchFailures: " + first.getNodeId() + ":" + first.getShardId() + ":" + first.getIndex(), first);
            }
            // Only write failures are listed. Documents skipped as version conflicts under proceed
            // do not appear here.
            for (BulkItemResponse.Failure failure : bulkFailures) {
                bulkUpdateResponse.fail(failure.getId());
            }
            return bulkUpdateResponse;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public BulkUpdateResponse updatePartOfDocInMultiIndex(Supplier<BoolQueryBuilder> querySupplier, Supplier<Script> scriptSupplier, String... alias) {
        UpdateByQueryRequest updateByQueryRequest = new UpdateByQueryRequest(alias);
        updateByQueryRequest.setQuery(querySupplier.get());
        updateByQueryRequest.setScript(scriptSupplier.get());
        updateByQueryRequest.setConflicts("proceed");
        try {
            BulkByScrollResponse response = this.elasticsearchClient.updateByQuery(updateByQueryRequest, RequestOptions.DEFAULT);
            if (response.isTimedOut()) {
                throw new RuntimeException("timeout");
            }

            BulkUpdateResponse bulkUpdateResponse = new BulkUpdateResponse();
            List<ScrollableHitSource.SearchFailure> searchFailures = response.getSearchFailures();
            List<BulkItemResponse.Failure> bulkFailures = response.getBulkFailures();
            if (Util.isNotEmpty(searchFailures)) {
                var first = searchFailures.getFirst();
                log.error(first.getStatus() + " , searchFailures: " + first.getNodeId() + ":" + first.getShardId() + ":" + first.getIndex(), first);
            }
            for (BulkItemResponse.Failure failure : bulkFailures) {
                bulkUpdateResponse.fail(failure.getId());
            }
            return bulkUpdateResponse;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public BulkUpdateResponse updatePartOfDocInMultiIndex(UpdateByQueryRequest updateByQueryRequest) {
        try {
            updateByQueryRequest.setConflicts("proceed");
            BulkByScrollResponse response = this.elasticsearchClient.updateByQuery(updateByQueryRequest, RequestOptions.DEFAULT);
            if (response.isTimedOut()) {
                throw new RuntimeException("timeout");
            }

            BulkUpdateResponse bulkUpdateResponse = new BulkUpdateResponse();
            // Counts come straight from the response. Example: total 5, updated 4,
            // versionConflicts 1 means one matched document changed mid-run and was skipped.
            bulkUpdateResponse.setTotal(response.getTotal());
            bulkUpdateResponse.setUpdated(response.getUpdated());
            bulkUpdateResponse.setVersionConflicts(response.getVersionConflicts());

            List<ScrollableHitSource.SearchFailure> searchFailures = response.getSearchFailures();
            List<BulkItemResponse.Failure> bulkFailures = response.getBulkFailures();
            if (Util.isNotEmpty(searchFailures)) {
                var first = searchFailures.getFirst();
                log.error(first.getStatus() + " , searchFailures: " + first.getNodeId() + ":" + first.getShardId() + ":" + first.getIndex(), first);
            }
            for (BulkItemResponse.Failure failure : bulkFailures) {
                bulkUpdateResponse.fail(failure.getId());
            }
            return bulkUpdateResponse;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public BulkDeleteResponse bulkDeleteInMultiIndex(List<String> ids, String... alias) {
        DeleteByQueryRequest deleteByQueryRequest = new DeleteByQueryRequest(alias);
        deleteByQueryRequest.setQuery(QueryBuilders.termsQuery("_id", ids));
        deleteByQueryRequest.setConflicts("proceed");
        try {
            BulkByScrollResponse response = this.elasticsearchClient.deleteByQuery(deleteByQueryRequest, RequestOptions.DEFAULT);
            if (response.isTimedOut()) {
                throw new RuntimeException("timeout");
            }
            BulkDeleteResponse bulkDeleteResponse = new BulkDeleteResponse();
            List<ScrollableHitSource.SearchFailure> searchFailures = response.getSearchFailures();
            List<BulkItemResponse.Failure> bulkFailures = response.getBulkFailures();
            if (Util.isNotEmpty(searchFailures)) {
                var first = searchFailures.getFirst();
                log.error(first.getStatus() + " , searchFailures: " + first.getNodeId() + ":" + first.getShardId() + ":" + first.getIndex(), first);
            }
            // Each failed delete is recorded by id. Ids that matched nothing are not reported.
            if (Util.isNotEmpty(bulkFailures)) {
                for (var bulkFailure : bulkFailures) {
                    bulkDeleteResponse.fail(bulkFailure.getId());
                }
            }

            return bulkDeleteResponse;
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public <M extends Document<?>> M get(String index, String id, Class<M> clazz) {
        GetRequest getRequest = new GetRequest(index, id);
        try {
            GetResponse response = this.elasticsearchClient.get(getRequest, RequestOptions.DEFAULT);
            if (!response.isExists()) {
                return null;
            }
            String source = response.getSourceAsString();
            M read = jsonAccessor.read(source, clazz);
            // The id is set from the response, since it lives in the document metadata rather than
            // in the stored source.
            read.id(response.getId());
            return read;
        } catch (ElasticsearchException e) {
            // an index that does not exist yet holds no document either
            if (e.status() == RestStatus.NOT_FOUND) {
                return null;
            }
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public <M extends Document<?>> M getInMultiIndex(String id, Class<M> clazz, String... alias) {
        // Uses a filter clause, so the term on _id is matched without scoring. The call goes
        // through list(), so the model gets every metadata field. If the id exists in several
        // indices, only the first hit returned is kept; with no hit the result is null.
        SearchRequest searchRequest = new SearchRequest(alias);
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
        boolQueryBuilder.filter(QueryBuilders.termQuery("_id", id));
        searchSourceBuilder.query(boolQueryBuilder);
        searchRequest.source(searchSourceBuilder);
        List<M> list = this.list(searchRequest, clazz);
        return Util.isEmpty(list) ? null : list.getFirst();
    }

    @Override
    public <M extends Document<?>> List<M> list(SearchRequest searchRequest, Class<M> clazz) {
        try {
            SearchResponse searchResponse = this.elasticsearchClient.search(searchRequest, RequestOptions.DEFAULT);
            // A timed-out search returns only the hits it gathered, so it is treated as an error
            // rather than as a partial list.
            if (searchResponse.isTimedOut()) {
                throw new RuntimeException("timeout");
            }
            RestStatus status = searchResponse.status();
            if (status != RestStatus.OK) {
                throw new RuntimeException("error: " + status);
            }
            SearchHits hits = searchResponse.getHits();
            List<M> list = new ArrayList<>();
            for (SearchHit hit : hits) {
                String source = hit.getSourceAsString();
                M read = jsonAccessor.read(source, clazz);
                read.id(hit.getId());
                read.docIndexName(hit.getIndex());
                read.ver(hit.getVersion());
                read.seqNo(hit.getSeqNo());
                read.primaryTerm(hit.getPrimaryTerm());
                list.add(read);
            }
            return list;
        } catch (Exception e) {
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public <M extends Document<?>> PageModel<M> page(SearchRequest searchRequest, Class<M> clazz) {
        try {
            SearchResponse searchResponse = this.elasticsearchClient.search(searchRequest, RequestOptions.DEFAULT);
            if (searchResponse.isTimedOut()) {
                throw new RuntimeException("timeout");
            }
            RestStatus status = searchResponse.status();
            if (status != RestStatus.OK) {
                throw new RuntimeException("error: " + status);
            }
            SearchHits hits = searchResponse.getHits();
            List<M> list = new ArrayList<>();
            for (SearchHit hit : hits) {
                String source = hit.getSourceAsString();
                M read = jsonAccessor.read(source, clazz);
                read.id(hit.getId());
                list.add(read);
            }
            PageModel<M> pageModel = new PageModel<>();
            // The total counts every match, not just the hits on this page. It can be a lower
            // bound when the search limits total-hit tracking.
            pageModel.setTotal(hits.getTotalHits().value);
            pageModel.setData(list);
            return pageModel;
        } catch (Exception e) {
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public long count(CountRequest countRequest) {
        try {
            CountResponse countResponse = this.elasticsearchClient.count(countRequest, RequestOptions.DEFAULT);
            RestStatus status = countResponse.status();
            if (status != RestStatus.OK) {
                throw new RuntimeException("error: " + status);
            }
            return countResponse.getCount();
        } catch (Exception e) {
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public SearchResponse search(SearchRequest searchRequest) {
        try {
            SearchResponse searchResponse = this.elasticsearchClient.search(searchRequest, RequestOptions.DEFAULT);
            if (searchResponse.isTimedOut()) {
                throw new RuntimeException("timeout");
            }
            RestStatus status = searchResponse.status();
            if (status != RestStatus.OK) {
                throw new RuntimeException("error: " + status);
            }
            return searchResponse;
        } catch (Exception e) {
            throw Util.convert2RuntimeException(e);
        }
    }


    @Override
    public BulkDeleteResponse bulkDelete(String index, List<String> ids) {
        BulkRequest bulkRequest = new BulkRequest();
        for (String id : ids) {
            bulkRequest.add(new DeleteRequest(index, id));
        }

        try {
            BulkDeleteResponse bulkDeleteResponse = new BulkDeleteResponse();
            BulkResponse bulkResponse = this.elasticsearchClient.bulk(bulkRequest, RequestOptions.DEFAULT);
            BulkItemResponse[] items = bulkResponse.getItems();
            for (BulkItemResponse item : items) {
                if (item.getFailure() != null) {
                    bulkDeleteResponse.fail(item.getId());
                }
            }
            return bulkDeleteResponse;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public List<AliasIndex> backingIndex(String alias) {
        List<AliasIndex> aliasIndexList = new ArrayList<>();
        try {
            GetAliasesRequest getAliasesRequest = new GetAliasesRequest();
            getAliasesRequest.aliases(new String[]{alias});
            GetAliasesResponse aliasesResponse = this.elasticsearchClient.indices().getAlias(getAliasesRequest, RequestOptions.DEFAULT);
            Map<String, Set<AliasMetadata>> aliases = aliasesResponse.getAliases();
            for (Map.Entry<String, Set<AliasMetadata>> entry : aliases.entrySet()) {
                String index = entry.getKey();
                AliasIndex aliasIndex = new AliasIndex();
                aliasIndex.setIndex(index);
                for (AliasMetadata aliasMetadata : entry.getValue()) {
                    // writeIndex is a Boolean that is null when the flag was never set, so it is
                    // null-checked before unboxing. An unset flag leaves write false.
                    if (aliasMetadata.writeIndex() != null && aliasMetadata.writeIndex()) {
                        aliasIndex.setWrite(true);
                    }
                }
                aliasIndexList.add(aliasIndex);
            }
            return aliasIndexList;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw Util.convert2RuntimeException(e);
        }
    }

    @Override
    public String format(Object object) {
        return jsonAccessor.format(object);
    }

    @Override
    public Map<String, Object> read(String json) {
        return jsonAccessor.read(json);
    }

    @Override
    public Map<String, Object> convert(Object object) {
        // Converts an object to a Map by a JSON round trip: format, then read. This is the same
        // path save() uses to build its source.
        return this.read(this.format(object));
    }
}
