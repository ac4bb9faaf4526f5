/*
 * Declares storage operations for message tasks and user messages kept in Elasticsearch indices.
 * They cover saving and fetching tasks by id or trace id, locating the data for a mailbox, and
 * partial updates that combine a bool query callback with a script supplier. They also cover
 * lookups by id, mail or user, filtered queries and paging, and per-code top-N and stat
 * aggregations. Finally, they provide hard deletion and marking as deleted, both returning id
 * lists.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.messagehub.kernel.model.es.MessageTask;
import com.teldatro.messagehub.kernel.model.es.UserMessage;
import com.teldatro.messagehub.kernel.model.es.UserMsgPosition;
import com.teldatro.module.shared.PageModel;
import com.teldatro.messagehub.es7x.ElasticsearchOperations;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.script.Script;

public interface MessageFsyncService {

    void save(MessageTask messageTask);

    MessageTask getTask(String id);

    MessageTask getTaskByTraceId(String id);

    // 获取用户消息数据所处的位置
    UserMsgPosition position(int mail);

    /**
     * The consumer fills in a BoolQueryBuilder to select documents across the given indices, and
     * the supplier yields the update script.
     */
    ElasticsearchOperations.BulkUpdateResponse updatePartOfIndex(List<String> indices, Consumer<BoolQueryBuilder> query, Supplier<Script> script, String... ids);

    void save(UserMessage message);

    UserMessage getInMultiIndex(String id);

    void updatePartOfDoc(String index, Supplier<Script> script, String... ids);

    void updatePartOfDoc(String index, String id, Supplier<Script> script);

    /**
     * This overload takes a numeric id, a query callback and target indices, and reports the
     * outcome as a bulk update response.
     */
    ElasticsearchOperations.BulkUpdateResponse updatePartOfDoc(Integer id, Consumer<BoolQueryBuilder> query, Supplier<Script> script, String... indices);

    ElasticsearchOperations.BulkUpdateResponse updatePartOfDoc(List<String> ids, Supplier<Script> script);

    List<UserMessage> getMsgByMail(String id, List<String> mailList);

    List<UserMessage> getMsgByUserId(String id, List<Integer> type);

    List<UserMessage> query(MessageQuery messageQuery);

    PageModel<UserMessage> page(MessageQuery messageQuery);

    /**
     * Returns up to n entries per message code, grouped for the query.
     */
    List<MsgTypeTopN> msgCodeGroupView(MessageQuery messageQuery, int n);

    List<MsgTypeStat> msgCodeGroupStat(MessageQuery messageQuery);

    MsgTypeTopN msgCodeView(MessageQuery messageQuery, int limit);

    List<String> delete(List<String> ids);

    /**
     * Marks messages as deleted rather than removing them, unlike delete above.
     */
    List<String> updateAsDel(List<String> ids);

    long countMsg(Integer userId, Integer mail, List<String> msgType, Integer readFlag);

    MessageTask getMessageLink2TodoId(long todoId);
}
