package com.teldatro.messagehub.kernel;

import static org.assertj.core.api.Assertions.assertThat;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.teldatro.messagehub.control.MessageHubControlApplication;
import com.teldatro.messagehub.kernel.delay.InternalDelayTaskStoreService;
import com.teldatro.messagehub.kernel.model.entity.DelayTask;
import com.teldatro.messagehub.kernel.model.entity.TodoMessage;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgExt;
import com.teldatro.messagehub.kernel.model.es.UserMessage;
import com.teldatro.messagehub.kernel.model.vo.TodoMessageGroupVo;
import com.teldatro.messagehub.kernel.service.impl.TodoMsgServiceV2Impl;
import com.teldatro.messagehub.sdk.model.OneTodoMessageSaveRequest;
import com.teldatro.messagehub.sdk.model.TodoMessageSaveRequest;
import com.teldatro.messagehub.sdk.model.TodoMessageTrait;
import com.teldatro.messagehub.sdk.model.internal.DeleteTodoMessageModel;
import com.teldatro.module.shared.Session;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.elasticsearch.action.admin.indices.alias.Alias;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The todo engine, user events, ids and delay store through the running control program, against
 * the servers of stubs/start and the hub stand-in.
 */
@SpringBootTest(classes = MessageHubControlApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "messagehub.shared.msg-cfg-local-expired-sec=1")
class TodoEngineTest {

    /**
     * Seeds user ids from the current second modulo 1,000,000, times 100, so consecutive runs
     * start apart. Each test takes addAndGet(100) and uses ids from u up to u + 99. For example,
     * at a second ending in 123456 the seed is 12,345,600 and the first test gets u = 12,345,700.
     * The largest seed, 99,999,900, still fits in an int.
     */
    private static final AtomicInteger USERS = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 1_000_000) * 100);

    @Autowired
    private TodoMsgServiceV2Impl todoMsgService;
    @Autowired
    private UserEventNotify userEventNotify;
    @Autowired
    private MessageNumIdGenerator messageNumIdGenerator;
    @Autowired
    private InternalDelayTaskStoreService delayTaskStoreService;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private MsgHubSharedConfig msgHubSharedConfig;
    @Autowired
    private MessageFsyncService messageFsyncService;
    @Autowired
    private RestHighLevelClient elasticsearchClient;

    private final String objectType = "T" + System.nanoTime();

    private static TodoMessageSaveRequest request(String category, int objectId, List<Integer> targets, List<Integer> cc,
            LocalDateTime createTime, LocalDateTime endTime) {
        TodoMessageTrait.TodoMsgRequestModel model = new TodoMessageTrait.TodoMsgRequestModel();
        model.setEnterpriseId(100);
        model.setSrcUserId(1);
        model.setCategory(category);
        model.setObjectId(objectId);
        model.setTargetUserIdList(targets);
        model.setCcUserIdList(cc);
        model.setContent("check store " + objectId);
        model.setCreateTime(createTime);
        model.setEndTime(endTime);
        TodoMessageSaveRequest request = new TodoMessageSaveRequest();
        request.setTodoMsgRequestModel(model);
        return request;
    }

    /** One link per request; the todo ids by user. */
    private List<TodoMsgService.OneTodoMessageSaveResult> save(TodoMessageSaveRequest... requests) {
        // Each request is wrapped in its own OneTodoMessageSaveRequest, so each request becomes
        // its own link. Tests index the results by argument position, for example saved.get(2).
        List<OneTodoMessageSaveRequest> list = new ArrayList<>();
        for (TodoMessageSaveRequest r : requests) {
            r.getTodoMsgRequestModel().setObjectType(objectType);
            OneTodoMessageSaveRequest one = new OneTodoMessageSaveRequest();
            one.setTodoMessageSaveRequestList(List.of(r));
            list.add(one);
        }
        return todoMsgService.saveOneTodoMessage(list, todo -> {
            TodoMsgExt ext = new TodoMsgExt();
            ext.setId(todo.getId());
            ext.setLinkUrl("/todo/" + todo.getId());
            return ext;
        });
    }

    private int count(String table, String where, Object... args) {
        // Table and where are placed into the SQL text; args are bound, in order, to the ?
        // placeholders in where.
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE " + where, Integer.class, args);
    }

    @Test
    void createWritesTodosTracesTagsAndExtRows() {
        int u = USERS.addAndGet(100);
        // Object 1 targets u and u + 1 with u + 2 as cc; object 2 targets u alone. The two
        // requests must get different link ids.
        List<TodoMsgService.OneTodoMessageSaveResult> results = save(
                request("TASK_CHECK", 1, List.of(u, u + 1), List.of(u + 2), LocalDateTime.now(), LocalDateTime.now().plusDays(1)),
                request("TASK_CHECK", 2, List.of(u), null, LocalDateTime.now(), null));
        assertThat(results).hasSize(2);
        assertThat(results.get(0).getLinkId()).isNotEqualTo(results.get(1).getLinkId());
        Map<Integer, Long> ids = results.get(0).getTodoMsgIdMap();
        assertThat(ids).containsOnlyKeys(u, u + 1, u + 2);
        assertThat(jdbc.queryForObject("SELECT is_executor FROM is_todo_message WHERE id = ?", Integer.class, ids.get(u + 2))).isZero();
        assertThat(count("is_todo_message_event_trace", "id = ?", ids.get(u))).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT link_url FROM is_todo_message_ext WHERE id = ?", String.class, ids.get(u))).isEqualTo("/todo/" + ids.get(u));
        // each todo gets its own tag from the tag sequence
        assertThat(jdbc.queryForList("SELECT tag FROM is_todo_message WHERE object_type = ?", Long.class, objectType))
                .doesNotHaveDuplicates().allMatch(tag -> tag >= 300_000_000L);
    }

    @Test
    void completeMovesTodosToHistoryAndOtherExecutorsToDeleted() {
        int u = USERS.addAndGet(100);
        Map<Integer, Long> ids = save(request("TASK_CHECK", 7, List.of(u, u + 1), null, LocalDateTime.now(), null)).getFirst().getTodoMsgIdMap();
        TodoMsgService.TodoMsgCompleteResult result = todoMsgService.completeTodoMessage(objectType, 7, null, null, 1, List.of(u), true, false, null);
        assertThat(result.getCompletedTodoMsgIdList()).containsExactly(ids.get(u));
        assertThat(result.getDeltetedTodoMsgIdList()).containsExactly(ids.get(u + 1));
        assertThat(count("is_todo_message_history", "id = ? AND status = 1 AND complete_time IS NOT NULL", ids.get(u))).isEqualTo(1);
        assertThat(todoMsgService.getCompleteTodoMessageById(ids.get(u)).getCompleteTime()).isNotNull();
        assertThat(count("is_todo_message_del", "id = ? AND delete_time IS NOT NULL", ids.get(u + 1))).isEqualTo(1);
        assertThat(count("is_todo_message", "object_type = ?", objectType)).isZero();

        // A second object covers completion by single id and by batch; both paths land the rows in
        // history.
        Map<Integer, Long> more = save(request("TASK_CHECK", 8, List.of(u, u + 1), null, LocalDateTime.now(), null)).getFirst().getTodoMsgIdMap();
        assertThat(todoMsgService.completeTodoMessage(more.get(u))).isTrue();
        assertThat(todoMsgService.batchCompleteTodoMessage(List.of(more.get(u + 1)))).isTrue();
        assertThat(count("is_todo_message_history", "id IN (?, ?)", more.get(u), more.get(u + 1))).isEqualTo(2);
    }

    @Test
    void deletesMoveTodosToTheDeletedTable() throws Exception {
        int u = USERS.addAndGet(100);
        LocalDateTime soon = LocalDateTime.now().plusSeconds(2).withNano(0);
        List<TodoMessageSaveRequest> expiring = List.of(request("TASK_CHECK", 1, List.of(u), null, LocalDateTime.now(), soon),
                request("TASK_CHECK", 2, List.of(u), null, LocalDateTime.now(), soon));
        expiring.forEach(r -> r.getTodoMsgRequestModel().setDeleteWhenExpired(true));
        List<TodoMsgService.OneTodoMessageSaveResult> saved = save(expiring.get(0), expiring.get(1),
                request("TASK_CHECK", 3, List.of(u), null, LocalDateTime.now(), null),
                request("TASK_CHECK", 4, List.of(u), null, LocalDateTime.now(), null));
        Long expired = saved.get(0).getTodoMsgIdMap().get(u);
        Long later = saved.get(1).getTodoMsgIdMap().get(u);
        todoMsgService.updateTodoMessagesByObject(objectType, 2, null, null, u, null, "later", "2030-01-01 00:00:00");
        for (int i = 0; i < 40 && count("is_todo_message_del", "id = ?", expired) == 0; i++) {
            Thread.sleep(250);
        }
        assertThat(count("is_todo_message_del", "id = ?", expired)).isEqualTo(1);
        assertThat(count("is_todo_message", "id = ?", later)).isEqualTo(1);

        assertThat(todoMsgService.deleteTodoMessages(later, 0)).isTrue();
        DeleteTodoMessageModel model = new DeleteTodoMessageModel();
        model.setId(saved.get(2).getTodoMsgIdMap().get(u));
        model.setStatus(0);
        assertThat(todoMsgService.batchDeleteTodoMessages(List.of(model))).isTrue();
        assertThat(todoMsgService.completeTodoMessage(saved.get(3).getTodoMsgIdMap().get(u))).isTrue();
        assertThat(todoMsgService.moveCompleteTodoMsg2Delete(List.of(saved.get(3).getLinkId()))).isEqualTo(1);
        assertThat(count("is_todo_message_del", "target_user_id = ? AND delete_time IS NOT NULL", u)).isEqualTo(4);
        assertThat(count("is_todo_message_del", "id = ? AND complete_time IS NOT NULL", saved.get(3).getTodoMsgIdMap().get(u))).isEqualTo(1);
        assertThat(count("is_todo_message", "target_user_id = ?", u)).isZero();
    }

    @Test
    void deleteByObjectKeepsTodosOutsideTheCreateTimeWindow() {
        int u = USERS.addAndGet(100);
        save(request("TASK_CHECK", 5, List.of(u), null, LocalDateTime.now().minusHours(20), null),
                request("TASK_CHECK", 5, List.of(u + 1), null, LocalDateTime.now(), null));
        long now = System.currentTimeMillis();
        TodoMsgService.TodoMsgDeleteResult result = todoMsgService.deleteTodoMessageIf4Optimize0(objectType, 5, null, null, null, null, false, now, null, 100, 1);
        assertThat(result.getUserIdList()).containsExactly(u + 1);
        assertThat(count("is_todo_message", "object_type = ?", objectType)).isEqualTo(1);
    }

    @Test
    void updateAndReassign() {
        int u = USERS.addAndGet(100);
        TodoMsgService.OneTodoMessageSaveResult saved = save(request("TASK_CHECK", 9, List.of(u, u + 1), null, LocalDateTime.now(), null)).getFirst();
        assertThat(todoMsgService.updateTodoMessagesByObject(objectType, 9, null, null, u, null, "new content", "2030-01-01 00:00:00")).isTrue();
        assertThat(jdbc.queryForMap("SELECT content, end_time FROM is_todo_message WHERE target_user_id = ?", u))
                .containsEntry("content", "new content").containsEntry("end_time", LocalDateTime.of(2030, 1, 1, 0, 0));
        List<TodoMessage> moved = todoMsgService.moveTodoMessage2OtherUser(List.of(u, u + 1), u + 50, List.of("TASK_CHECK"), List.of(objectType), null);
        assertThat(moved).extracting(TodoMessage::getId, TodoMessage::getLinkId).containsExactlyInAnyOrder(
                org.assertj.core.groups.Tuple.tuple(saved.getTodoMsgIdMap().get(u), saved.getLinkId()),
                org.assertj.core.groups.Tuple.tuple(saved.getTodoMsgIdMap().get(u + 1), saved.getLinkId()));
        assertThat(count("is_todo_message", "object_type = ? AND target_user_id = ?", objectType, u + 50)).isEqualTo(2);
    }

    @Test
    void lookUpsAndCounts() {
        int u = USERS.addAndGet(100);
        List<TodoMsgService.OneTodoMessageSaveResult> saved = save(
                request("APPROVE_LEAVE", 1, List.of(u), null, LocalDateTime.now(), LocalDateTime.now().minusHours(1)),
                request("APPROVE_LEAVE", 2, List.of(u), null, LocalDateTime.now(), LocalDateTime.now().plusDays(1)),
                request("TASK_CHECK", 3, List.of(u), null, LocalDateTime.now(), null));
        Long first = saved.get(0).getTodoMsgIdMap().get(u);
        assertThat(todoMsgService.getTodoMessageById(first).getObjectId()).isEqualTo(1);
        assertThat(todoMsgService.batchGetTodoMessageById(List.of(first))).hasSize(1);
        assertThat(todoMsgService.getMessages(objectType, 2).getTodoMsgResponseModelList()).hasSize(1);
        assertThat(todoMsgService.getEnterpriseTodoMessages(100)).extracting(TodoMessage::getId).contains(first);
        assertThat(todoMsgService.count(u)).isEqualTo(3);
        // categoryViewCount takes the locale from the thread's Session, so the US locale yields
        // the English name for APPROVE_LEAVE. The finally removes the session so later code on
        // this thread doesn't inherit it.
        Session session = new Session();
        session.clientInfo().setLocale(Locale.US);
        Session.getOrCreate().set(session);
        try {
            List<TodoMessageGroupVo> views = todoMsgService.categoryViewCount(u, 1);
            TodoMessageGroupVo leave = views.stream().flatMap(v -> v.getChildren().stream())
                    .filter(c -> c.getCode().equals("APPROVE_LEAVE")).findFirst().orElseThrow();
            // Of the two leave approvals, the one ending tomorrow counts as in progress and the
            // one that ended an hour ago counts as overdue.
            assertThat(leave.getInProgressCount()).isEqualTo(1);
            assertThat(leave.getOverdueCount()).isEqualTo(1);
            assertThat(leave.getName()).isEqualTo("Leave approval");
        } finally {
            Session.getOrCreate().remove();
        }
    }

    @Test
    void viewsGroupAUsersTodos() {
        int u = USERS.addAndGet(100);
        // Object 3 ended yesterday, object 1 ends in one day and object 2 in two days, so
        // endTimeAsc is expected to list 3, 1, 2.
        save(request("TASK_CHECK", 1, List.of(u), null, LocalDateTime.now().minusMinutes(5), LocalDateTime.now().plusDays(1)),
                request("TASK_CHECK", 2, List.of(u), null, LocalDateTime.now(), LocalDateTime.now().plusDays(2)),
                request("TASK_RECTIFY", 3, List.of(u), null, LocalDateTime.now(), LocalDateTime.now().minusDays(1)));
        Session session = new Session();
        session.clientInfo().setLocale(Locale.US);
        Session.getOrCreate().set(session);
        try {
            assertThat(todoMsgService.getTodoMessages(u, 100, 1, 10, null, null, "endTimeAsc", null, null, null, null, null, null).getRecords())
                    .extracting(TodoMessage::getObjectId).containsExactly(3, 1, 2);
            IPage<TodoMessage> groups = todoMsgService.groupTodoMessages(u, 100, 0, 10, null, null, "createTimeDesc", null, null, null, null, null, null);
            assertThat(groups.getTotal()).isEqualTo(2);
            TodoMessage today = groups.getRecords().stream().filter(t -> t.getCategory().equals("TASK_CHECK")).findFirst().orElseThrow();
            assertThat(today.getTagViewCount()).isEqualTo(2);
            assertThat(today.getContent()).isEqualTo("Today");
            // the summary's virtual tag stands for the group's time range and category
            assertThat(today.isTagIdIsVirtual()).isTrue();
            String day = java.time.LocalDate.now().toString();
            assertThat(todoMsgService.extendTodoMessagesGroup(u, 100, 1, 10, List.of("TASK_CHECK"), null, null, null, null, null, null,
                    day + " 00:00:00", day + " 23:59:59", today.getTag(), true).getRecords()).hasSize(2);
            assertThat(todoMsgService.extendDayTodoMessagesGroup(u, 1, 10, null, null, "TASK_CHECK", true,
                    com.teldatro.kernel.shared.Util.formatTime(LocalDateTime.now())).getRecords()).hasSize(2);
        } finally {
            Session.getOrCreate().remove();
        }
    }

    @Test
    void dayViewGroupsACategoryWithMoreTodosThanTheUngroupedMaximum() {
        int u = USERS.addAndGet(100);
        save(request("TASK_CHECK", 1, List.of(u), null, LocalDateTime.now(), null),
                request("TASK_CHECK", 2, List.of(u), null, LocalDateTime.now(), null),
                request("TASK_CHECK", 3, List.of(u), null, LocalDateTime.now(), null),
                request("TASK_RECTIFY", 4, List.of(u), null, LocalDateTime.now(), null));
        String day = java.time.LocalDate.now().toString();
        List<TodoMessage> views = todoMsgService.groupTodoMessagesInDay(
                todoMsgService.getTodoMessagesByTime(u, 100, day + " 00:00:00", day + " 23:59:59", true), Locale.US);
        assertThat(views).extracting(TodoMessage::getCategory, TodoMessage::getViewType, TodoMessage::getTagViewCount)
                .containsExactlyInAnyOrder(org.assertj.core.groups.Tuple.tuple("TASK_CHECK", "CATEGORY_GROUP", 3),
                        org.assertj.core.groups.Tuple.tuple("TASK_RECTIFY", null, 0));
    }

    @Test
    void todoEventsArePushedOnceAfterTheDebounce() throws Exception {
        int u = USERS.addAndGet(100);
        Map<Integer, Long> ids = save(request("TASK_CHECK", 1, List.of(u), null, LocalDateTime.now(), null),
                request("TASK_CHECK", 2, List.of(u), null, LocalDateTime.now(), null)).stream()
                .map(r -> r.getTodoMsgIdMap()).reduce((a, b) -> Map.of(1, a.get(u), 2, b.get(u))).orElseThrow();
        // The two completions are separate calls, so any debounce must fold or separate them.
        todoMsgService.batchCompleteTodoMessage(List.of(ids.get(1)));
        todoMsgService.batchCompleteTodoMessage(List.of(ids.get(2)));
        List<String> events = List.of();
        // Waits up to 10 s for two messages to u, then one more second before the final check.
        // That way an extra push after the debounce would show up as a third element.
        for (int i = 0; i < 40 && events.size() < 2; i++) {
            Thread.sleep(250);
            events = hubMessages(u);
        }
        Thread.sleep(1000);
        assertThat(hubMessages(u)).containsExactlyInAnyOrder("5006", "5005");
    }

    @Test
    @SuppressWarnings("unchecked")
    void messageEventsArePushedWithTheCountFromElasticsearch() throws Exception {
        int u = USERS.addAndGet(100);
        // Saves both push intervals and sets them to 1 second so the notifications below go out
        // quickly. The finally restores them because the config bean is shared with the other
        // tests in the same context.
        int created = msgHubSharedConfig.getMsgCreatedPushSec();
        int updated = msgHubSharedConfig.getMsgUpdatedPushSec();
        msgHubSharedConfig.setMsgCreatedPushSec(1);
        msgHubSharedConfig.setMsgUpdatedPushSec(1);
        // The index name is PREFIX plus today's date as yyyy.MM.dd. If that index is missing, it
        // is created as the write index of the INDEX_WRITE alias.
        String today = UserMessage.PREFIX + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        if (!elasticsearchClient.indices().exists(new GetIndexRequest(today), RequestOptions.DEFAULT)) {
            elasticsearchClient.indices().create(new CreateIndexRequest(today).alias(new Alias(UserMessage.INDEX_WRITE).writeIndex(true)), RequestOptions.DEFAULT);
        }
        UserMessage message = new UserMessage();
        message.setId("m" + u);
        message.setUserId(u);
        message.setMsgTypeCode("WORK_TASK_ASSIGNED");
        messageFsyncService.save(message);
        for (int i = 0; i < 40 && messageFsyncService.countMsg(u, null, List.of("WORK_TASK_ASSIGNED"), 0) == 0; i++) {
            Thread.sleep(250); // until the index and the document are searchable
        }
        try {
            // A CREATE and an UPDATE for u are each expected to produce one message to u alone,
            // with types 5001 and 5004.
            userEventNotify.notifyUserOnMsg(u, 100, "m1", UserEventNotify.Operation.CREATE);
            userEventNotify.notifyUserOnMsg(u, 100, "m1", UserEventNotify.Operation.UPDATE);
            List<String> events = List.of();
            for (int i = 0; i < 40 && events.size() < 2; i++) {
                Thread.sleep(250);
                events = hubMessages(u);
            }
            assertThat(events).containsExactlyInAnyOrder("5001", "5004");
            List<Map<String, Object>> messages = new RestTemplate().getForObject("http://127.0.0.1:18080/stubs/messages", List.class);
            // The 5004 message's wbsAttach must carry the count of 1, matching the single document
            // saved to Elasticsearch above.
            assertThat(messages).filteredOn(m -> String.valueOf(m).contains("toUserIdList=[" + u + "]") && String.valueOf(m).contains("messageType=5004"))
                    .singleElement().extracting(m -> String.valueOf(m.get("wbsAttach"))).asString().contains("{\"count\":1}");
        } finally {
            msgHubSharedConfig.setMsgCreatedPushSec(created);
            msgHubSharedConfig.setMsgUpdatedPushSec(updated);
        }
    }

    /** The message types of the hub stand-in's messages to this user. */
    @SuppressWarnings("unchecked")
    private static List<String> hubMessages(int userId) {
        // Matching on the map's string form containing toUserIdList=[userId] keeps only messages
        // addressed to this user alone. The type is read from each message's wbsAttach map.
        List<Map<String, Object>> messages = new RestTemplate().getForObject("http://127.0.0.1:18080/stubs/messages", List.class);
        return messages.stream().filter(m -> String.valueOf(m).contains("toUserIdList=[" + userId + "]"))
                .map(m -> String.valueOf(((Map<String, Object>) m.get("wbsAttach")).get("messageType"))).toList();
    }

    @Test
    void numericIdsIncreaseAndDelayTasksSpreadOverShards() {
        // The first generated id must exceed 1,047,483,647, and the next one must be larger still.
        long first = messageNumIdGenerator.gen();
        assertThat(first).isGreaterThan(1_047_483_647L);
        assertThat(messageNumIdGenerator.gen()).isGreaterThan(first);
        List<Long> ids = new ArrayList<>();
        // Five saves of empty DelayTasks are each expected to land on a different shard. The query
        // counts distinct shards among DELAY_JOB rows from the first saved id upward.
        for (int i = 0; i < 5; i++) {
            ids.add(delayTaskStoreService.save(new DelayTask()));
        }
        assertThat(jdbc.queryForList("SELECT DISTINCT shard FROM tb_delay_message WHERE `group` = 'DELAY_JOB' AND id >= ?", Integer.class, ids.getFirst()))
                .hasSize(5);
    }
}
