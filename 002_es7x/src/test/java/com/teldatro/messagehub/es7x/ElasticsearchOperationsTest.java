/*
 * Runs ElasticsearchOperations and the two alias managers against a live Elasticsearch 7 node,
 * using a Spring context built from ElasticsearchConfig. The first test takes one new index
 * through save, get, conditional update, upsert, script updates, bulk writes, searches and
 * deletes, checking the document count at each stage. The second test builds aliases by hand and
 * compares the write and backing indices that each manager reports. Index and alias names carry
 * nanoTime, so repeated runs do not collide.
 */
package com.teldatro.messagehub.es7x;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import lombok.Data;
import org.elasticsearch.action.admin.indices.refresh.RefreshRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.core.CountRequest;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.script.Script;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The document operations and the alias managers against the Elasticsearch 7 node of stubs/start.
 */
@SpringBootTest(classes = ElasticsearchOperationsTest.Context.class, properties = "messagehub.elasticsearch.uris=127.0.0.1:9200")
class ElasticsearchOperationsTest {

    @Configuration
    @EnableConfigurationProperties
    @Import(ElasticsearchConfig.class)
    static class Context {
        /**
         * Contributes an "indexCount" entry holding the number of indices behind an alias; the
         * second test reads it back through manager.get.
         */
        @Bean
        ElasticsearchManager.AliasIndexRefreshListener indexCountListener() {
            return (alias, aliasIndexList) -> {
                ElasticsearchManager.Entry entry = new ElasticsearchManager.Entry();
                entry.setKey("indexCount");
                entry.setObject(aliasIndexList.size());
                return entry;
            };
        }
    }

    /**
     * Keeps the index name, seqNo and primaryTerm that the operations hand back. seqNo starts at
     * -2, the same unknown value as Document's default.
     */
    @Data
    public static class Doc implements Document<String> {
        private String id;
        private String name;
        private int count;
        /**
         * Marked transient, so Java serialization skips these fields.
         */
        private transient String docIndexName;
        private transient long seqNo = -2;
        private transient long primaryTerm;

        @Override
        public String id() {
            return id;
        }

        @Override
        public void id(String id) {
            this.id = id;
        }

        @Override
        public void docIndexName(String index) {
            this.docIndexName = index;
        }

        @Override
        public void seqNo(long seqNo) {
            this.seqNo = seqNo;
        }

        @Override
        public long seqNo() {
            return seqNo;
        }

        @Override
        public void primaryTerm(long primaryTerm) {
            this.primaryTerm = primaryTerm;
        }

        @Override
        public long primaryTerm() {
            return primaryTerm;
        }
    }

    @Autowired
    private ElasticsearchOperations operations;
    @Autowired
    private RestHighLevelClient client;
    @Autowired
    private SpringElasticsearchManager manager;
    @Autowired
    private SpringILMElasticsearchManager ilmManager;

    private static Doc doc(String id, String name) {
        Doc doc = new Doc();
        doc.setId(id);
        doc.setName(name);
        return doc;
    }

    private void refresh(String index) throws Exception {
        client.indices().refresh(new RefreshRequest(index), RequestOptions.DEFAULT);
    }

    private static SearchRequest all(String index) {
        return new SearchRequest(index).source(new SearchSourceBuilder().query(QueryBuilders.matchAllQuery()));
    }

    @Test
    void documentsAreSavedReadChangedSearchedAndDeleted() throws Exception {
        String index = "ops-" + System.nanoTime();
        Doc first = doc("1", "first");
        // save reports the index it wrote to through docIndexName.
        operations.save(index, first);
        assertEquals(index, first.getDocIndexName());
        // A null id is filled in by save through id(String).
        Doc noId = doc(null, "generated");
        operations.save(index, noId);
        assertNotNull(noId.getId());
        assertEquals("first", operations.get(index, "1", Doc.class).getName());
        assertNull(operations.get(index, "absent", Doc.class));

        // a model that carries its seqNo and primaryTerm updates on that condition (seqNo 0 first)
        first.setName("renamed");
        // first still carries the seqNo and primaryTerm from its save, so this update is
        // conditional on them.
        operations.update(index, first);
        Doc third = doc("3", "upserted");
        operations.upsert(index, third);
        // third is written after three earlier writes to the index, so its seqNo is above zero.
        assertTrue(third.seqNo() > 0);
        assertEquals("renamed", operations.get(index, "1", Doc.class).getName());
        assertEquals("upserted", operations.get(index, "3", Doc.class).getName());
        operations.update(index, third);
        // The repeat throws, as asserted: the seqNo and primaryTerm third holds no longer match
        // the stored document.
        assertThrows(RuntimeException.class, () -> operations.update(index, third));
        // Updating an id that does not exist throws, unlike upsert.
        assertThrows(RuntimeException.class, () -> operations.update(index, doc("absent", "x")));

        operations.updatePartOfDoc(index, "1", () -> new Script("ctx._source.count += 5"));
        // count was stored as 0, so one "+= 5" script leaves 5.
        assertEquals(5, operations.get(index, "1", Doc.class).getCount());
        assertThrows(RuntimeException.class, () -> operations.updatePartOfDoc(index, "absent", () -> new Script("ctx._source.count += 1")));
        // A script that does not compile also throws.
        assertThrows(RuntimeException.class, () -> operations.updatePartOfDoc(index, "1", () -> new Script("ctx._source.count += ")));

        ElasticsearchOperations.BulkSaveResponse saved = operations.bulkSave(index, List.of(doc("4", "bulk"), doc("5", "bulk")));
        assertEquals(2, saved.getSuccess().size());
        // Refreshes so the bulk-written documents are visible to the following multi-index update.
        refresh(index);
        ElasticsearchOperations.BulkUpdateResponse updated = operations.updatePartOfDocInMultiIndex(List.of("4", "5"),
                () -> new Script("ctx._source.count = 7"), index);
        assertTrue(updated.getFail().isEmpty());
        refresh(index);
        assertEquals(7, operations.getInMultiIndex("5", Doc.class, index).getCount());

        // Five documents: ids 1, 3, 4, 5 and the generated one.
        assertEquals(5, operations.list(all(index), Doc.class).size());
        assertEquals(5, operations.page(all(index), Doc.class).getTotal());
        assertEquals(5, operations.count(new CountRequest(index)));
        assertEquals(5, operations.search(all(index)).getHits().getTotalHits().value);

        assertTrue(operations.bulkDelete(index, List.of("4")).getFail().isEmpty());
        operations.bulkDeleteInMultiIndex(List.of("5"), index);
        refresh(index);
        // After deleting 4 and 5 and refreshing, 5 - 2 = 3 remain.
        assertEquals(3, operations.count(new CountRequest(index)));
    }

    @Test
    void managersFindTheWriteAndBackingIndicesOfAnAlias() throws Exception {
        String alias = "alias-" + System.nanoTime();
        // The first dated index is not the write index; the second one, created next, is.
        client.indices().create(new CreateIndexRequest(alias + "-2024.01.01")
                .aliases("{\"" + alias + "\":{\"is_write_index\":false}}", org.elasticsearch.common.xcontent.XContentType.JSON), RequestOptions.DEFAULT);
        client.indices().create(new CreateIndexRequest(alias + "-2024.01.02")
                .aliases("{\"" + alias + "\":{\"is_write_index\":true}}", org.elasticsearch.common.xcontent.XContentType.JSON), RequestOptions.DEFAULT);

        // The write index is the one flagged is_write_index.
        assertEquals(alias + "-2024.01.02", manager.writeIndex(alias));
        assertEquals(List.of(alias + "-2024.01.01"), manager.backingIndex(alias, 1));
        // For the same alias and size, the plain manager returns the non-write index and the ILM
        // manager returns the write index.
        assertEquals(List.of(alias + "-2024.01.02"), ilmManager.backingIndex(alias, 1));
        assertEquals(2, manager.get(alias, "indexCount").getObject());

        String plain = "plain-" + System.nanoTime();
        client.indices().create(new CreateIndexRequest(plain + "-1").alias(new org.elasticsearch.action.admin.indices.alias.Alias(plain)), RequestOptions.DEFAULT);
        // Only one index is behind this alias, so asking for five returns a list of one.
        assertEquals(List.of(plain + "-1"), manager.backingIndex(plain, 5, true));
    }
}
