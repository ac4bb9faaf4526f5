/*
 * Reads and writes message tasks and user messages through ElasticsearchOperations. countMsg
 * builds a filter-only bool query and counts across the searchable indices that
 * UserMessageElasticsearchManager reports. Tasks are saved to and fetched from MessageTask.INDEX,
 * new user messages are saved to UserMessage.INDEX_WRITE, and a single document is changed by a
 * script in the index the caller names.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.es7x.ElasticsearchOperations;
import com.teldatro.messagehub.kernel.model.es.MessageTask;
import com.teldatro.messagehub.kernel.model.es.UserMessage;
import com.teldatro.messagehub.kernel.model.es.UserMsgPosition;
import com.teldatro.module.shared.PageModel;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.elasticsearch.action.support.IndicesOptions;
import org.elasticsearch.client.core.CountRequest;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.script.Script;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Tasks and user messages in Elasticsearch. The user messages are read from the searchable
 * indices of {@link UserMessageElasticsearchManager}.
 */
@Component
public class MessageFsyncServiceImpl implements MessageFsyncService {

    @Autowired
    private ElasticsearchOperations elasticsearchOperations;

    /**
     * The user's messages that are not deleted, of these types, with this mail switch and read
     * flag where they are given.
     */
    @Override
    public long countMsg(Integer userId, Integer mail, List<String> msgType, Integer readFlag) {
        // An empty index list returns 0 without sending a request to Elasticsearch.
        List<String> indices = UserMessageElasticsearchManager.getOrCreate().searchableIndex();
        if (Util.isEmpty(indices)) {
            return 0;
        }
        // Strings are mapped by Elasticsearch as text with a keyword sub-field.
        BoolQueryBuilder query = QueryBuilders.boolQuery()
                .filter(QueryBuilders.termQuery("userId", userId))
                .filter(QueryBuilders.termsQuery("msgTypeCode.keyword", msgType))
                .filter(QueryBuilders.termQuery("delFlag", 0));
        // A null mail or readFlag adds no filter, so either value matches.
        if (mail != null) {
            query.filter(QueryBuilders.termQuery("mailOnOff", mail));
        }
        if (readFlag != null) {
            query.filter(QueryBuilders.termQuery("readFlag", readFlag));
        }
        // lenientExpandOpen makes the count skip listed indices that are missing or closed instead
        // of failing the request.
        return elasticsearchOperations.count(new CountRequest(indices.toArray(String[]::new))
                .indicesOptions(IndicesOptions.lenientExpandOpen()).query(query));
    }

    @Override
    public void save(MessageTask messageTask) {
        elasticsearchOperations.save(MessageTask.INDEX, messageTask);
    }

    @Override
    public MessageTask getTask(String id) {
        return elasticsearchOperations.get(MessageTask.INDEX, id, MessageTask.class);
    }

    @Override
    public void save(UserMessage message) {
        // Writes go to INDEX_WRITE, while countMsg reads from the searchable indices.
        elasticsearchOperations.save(UserMessage.INDEX_WRITE, message);
    }

    @Override
    public void updatePartOfDoc(String index, String id, Supplier<Script> script) {
        // Passes the script through unchanged; the index is the caller's choice.
        elasticsearchOperations.updatePartOfDoc(index, id, script);
    }

    @Override
    public void updatePartOfDoc(String index, Supplier<Script> script, String... ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UserMessage getInMultiIndex(String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ElasticsearchOperations.BulkUpdateResponse updatePartOfDoc(List<String> ids, Supplier<Script> script) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MessageTask getTaskByTraceId(String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UserMsgPosition position(int mail) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ElasticsearchOperations.BulkUpdateResponse updatePartOfIndex(List<String> indices, Consumer<BoolQueryBuilder> query,
            Supplier<Script> script, String... ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ElasticsearchOperations.BulkUpdateResponse updatePartOfDoc(Integer id, Consumer<BoolQueryBuilder> query,
            Supplier<Script> script, String... indices) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<UserMessage> getMsgByMail(String id, List<String> mailList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<UserMessage> getMsgByUserId(String id, List<Integer> type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<UserMessage> query(MessageQuery messageQuery) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PageModel<UserMessage> page(MessageQuery messageQuery) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<MsgTypeTopN> msgCodeGroupView(MessageQuery messageQuery, int n) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<MsgTypeStat> msgCodeGroupStat(MessageQuery messageQuery) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MsgTypeTopN msgCodeView(MessageQuery messageQuery, int limit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> delete(List<String> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> updateAsDel(List<String> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MessageTask getMessageLink2TodoId(long todoId) {
        throw new UnsupportedOperationException();
    }
}
