/*
 * Starts the whole control application on a random port and drives it through its beans against
 * live MySQL, Redis and Elasticsearch servers. The tests cover the catalogue sync by version,
 * group and user config layers and their caches, read and delete positions, the choice of daily
 * indices, organize and privilege look-ups, and token checks on HTTP requests. The local config
 * cache expires after one second here, so the user-config test can watch it expire. The servers
 * outlive each run, so each test first removes the rows, keys or indices it is about to write.
 */
package com.teldatro.messagehub.kernel;

import static org.assertj.core.api.Assertions.assertThat;

import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.control.MessageHubControlApplication;
import com.teldatro.messagehub.kernel.model.es.UserMessage;
import com.teldatro.messagehub.kernel.model.es.UserMsgPosition;
import com.teldatro.messagehub.kernel.rpc.RPCService;
import com.teldatro.messagehub.kernel.service.UserRoleService;
import com.teldatro.messagehub.kernel.service.UsersService;
import com.teldatro.module.shared.SharedLocale;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.elasticsearch.action.admin.indices.alias.Alias;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The control program's jobs through its running context, against the servers of stubs/start.
 */
@SpringBootTest(classes = MessageHubControlApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "messagehub.shared.msg-cfg-local-expired-sec=1")
class ControlProgramTest {

    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate messageMainRedis;
    @Autowired
    private DefMsgCfService defMsgCfService;
    @Autowired
    private DefMsgMappingConfig defMsgMappingConfig;
    @Autowired
    private DefTodoMsgCfService defTodoMsgCfService;
    @Autowired
    private CompositeMsgCfService msgCfService;
    @Autowired
    private UserMsgPositionService userMsgPositionService;
    @Autowired
    private RestHighLevelClient elasticsearchClient;
    @Autowired
    private RPCService rpcService;
    @Autowired
    private UsersService usersService;
    @Autowired
    private UserRoleService userRoleService;
    @Autowired
    private TestRestTemplate http;

    /**
     * Counts every row of the named table; the name goes into the SQL text because JDBC cannot
     * bind a table name as a parameter.
     */
    private int count(String table) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table, Integer.class);
    }

    @Test
    void catalogueIsSyncedOncePerVersionWithLocalizedTrees() {
        // Removing the stored copy of the mapping file makes the next fsync write the catalogue as
        // on a first start, whatever an earlier run left.
        jdbc.update("DELETE FROM tb_cfg WHERE cfg_key = ?", "message-msg-mapping.yml");
        defMsgCfService.fsync();
        // The history is cleared after the sync, so the later counts of zero and ten rows come
        // from this test's syncs alone.
        jdbc.update("DELETE FROM tb_message_type_history");
        assertThat(jdbc.queryForList("SELECT code FROM tb_message_type ORDER BY id", String.class)).containsExactly(
                "SYSTEM", "SYSTEM_NOTICE", "SYSTEM_NOTICE_UPGRADE", "SYSTEM_NOTICE_MAINTAIN", "SYSTEM_SECURITY",
                "SYSTEM_SECURITY_LOGIN", "WORK", "WORK_TASK", "WORK_TASK_ASSIGNED", "WORK_TASK_OVERDUE");
        // Ids follow the row order, so parent_id 8 is WORK_TASK, the eighth row.
        assertThat(jdbc.queryForObject("SELECT parent_id FROM tb_message_type WHERE code = ?", Integer.class, "WORK_TASK_OVERDUE")).isEqualTo(8);
        // one push template and link per channel (Subs but REUSE) of each of the 5 leaves
        assertThat(count("tb_message_push_template")).isEqualTo(65);
        // 65 is 13 channels times 5 leaves, with one link row for each template.
        assertThat(count("tb_message_type_vs_push_template")).isEqualTo(65);

        // the same file again changes nothing
        String written = jdbc.queryForObject("SELECT MAX(modify_at) FROM tb_message_type", String.class);
        defMsgCfService.fsync();
        // The same MAX(modify_at) after the second fsync shows no row was rewritten, and the empty
        // history shows none was moved.
        assertThat(jdbc.queryForObject("SELECT MAX(modify_at) FROM tb_message_type", String.class)).isEqualTo(written);
        assertThat(count("tb_message_type_history")).isZero();

        // a new version moves the rows to the history and writes the new ones
        try {
            // The version is raised both in the mapping config and in every node of the cached
            // tree; the finally block lowers both back to 1 and drops the stored version-2 copy,
            // so later tests see version 1 again.
            defMsgMappingConfig.setVer(2);
            defMsgCfService.treeView().forEach(root -> root.walk(node -> node.nodeRef().setVer(2)));
            defMsgCfService.fsync();
            assertThat(jdbc.queryForList("SELECT DISTINCT ver FROM tb_message_type_history", Integer.class)).containsExactly(1);
            // All 10 version-1 type rows went to the history, while the templates are still 65
            // after the rewrite.
            assertThat(count("tb_message_type_history")).isEqualTo(10);
            assertThat(jdbc.queryForList("SELECT DISTINCT ver FROM tb_message_type", Integer.class)).containsExactly(2);
            assertThat(count("tb_message_push_template")).isEqualTo(65);
        } finally {
            defMsgMappingConfig.setVer(1);
            defMsgCfService.treeView().forEach(root -> root.walk(node -> node.nodeRef().setVer(1)));
            jdbc.update("DELETE FROM tb_cfg WHERE cfg_key = ? AND ver = ?", "message-msg-mapping.yml", 2);
        }

        // get(1) is the second root, WORK; levels count from 0 at a root, so WORK, WORK_TASK,
        // WORK_TASK_OVERDUE gives level 2.
        DefMsgCfService.DefMsgCfNode work = defMsgCfService.treeView().get(1);
        DefMsgCfService.DefMsgCfNode overdue = work.get(n -> n.nodeRef().getCode().equals("WORK_TASK_OVERDUE"));
        assertThat(overdue.level()).isEqualTo(2);
        assertThat(overdue.nodeRef().getLocaleMap()).containsEntry(Locale.US, "Task overdue")
                .containsEntry(SharedLocale.IN_ID, "Tugas terlambat").containsEntry(Locale.CHINA, "任务逾期");
        // a level with no mail below it has mail folded to -1
        assertThat(defMsgCfService.cfg("SYSTEM_SECURITY").getUseMail()).isEqualTo(-1);
        // Five codes, one for each leaf, so allMsgTypeCode lists the leaves and not the levels
        // above them.
        assertThat(defMsgCfService.allMsgTypeCode()).hasSize(5);
        DefTodoMsgCfService.DefTodoMsgCfNode approve = defTodoMsgCfService.treeView().getFirst();
        assertThat(approve.children()).hasSize(2);
        assertThat(approve.nodeRef().getLocaleMap()).containsEntry(Locale.JAPAN, "承認");
        // containsExactly also checks order: the codes come back in the order the catalogue
        // declares them.
        assertThat(defTodoMsgCfService.group("APPROVAL")).containsExactly("APPROVE_LEAVE", "APPROVE_EXPENSE");
    }

    @Test
    void groupConfigIsLoadedFromTheEnterpriseTable() {
        // Group 300 is reset first so that a row left by an earlier run cannot change the result.
        jdbc.update("DELETE FROM tb_message_type_enterprise_config WHERE group_id = ?", 300);
        // message_type_id 10 is the tenth row, WORK_TASK_OVERDUE, here with mail off and jg,
        // websocket and ding ding on.
        jdbc.update("INSERT INTO tb_message_type_enterprise_config (group_id, message_type_id, use_mail, use_jg, use_web_socket, use_ding_ding) VALUES (?, ?, ?, ?, ?, ?)",
                300, 10, 0, 1, 1, 1);
        // refresh follows each change of the table so that the service reads it again.
        msgCfService.refresh();
        UserMsgTypeConfig group = msgCfService.group(300, 1, "WORK_TASK_OVERDUE");
        // the default has mail on; the group turns it off
        assertThat(((Cf) group).getUseMail()).isZero();
        // platform still answers 1, so the group row changes only the group layer and leaves the
        // platform default alone.
        assertThat(((Cf) msgCfService.platform(300, 1, "WORK_TASK_OVERDUE")).getUseMail()).isEqualTo(1);
        // cfOnLink turns the layers into channel switches: mail follows the group's 0 here.
        assertThat(msgCfService.cfOnLink(300, 1, "WORK_TASK_OVERDUE").mail()).isFalse();
        // one third-party channel on is enough
        assertThat(msgCfService.cfOnLink(300, 1, "WORK_TASK_OVERDUE").third()).isTrue();

        // config removed is dropped at the next refresh
        jdbc.update("DELETE FROM tb_message_type_enterprise_config WHERE group_id = ?", 300);
        msgCfService.refresh();
        assertThat(((Cf) msgCfService.group(300, 1, "WORK_TASK_OVERDUE")).getUseMail()).isEqualTo(1);
    }

    @Test
    void userConfigComesFromMysqlThenMemoryThenRedis() throws Exception {
        // Cached entries of all users under this prefix go first, so the first lookup cannot be
        // answered from Redis.
        messageMainRedis.delete(messageMainRedis.keys("messagehub:userCf:*"));
        jdbc.update("DELETE FROM tb_message_type_user_config WHERE user_id IN (?, ?)", 1, 2);
        // Type id 9 is WORK_TASK_ASSIGNED; user 1 in group 100 has do-not-disturb on.
        jdbc.update("INSERT INTO tb_message_type_user_config (user_id, group_id, message_type_id, no_disturbing_flag) VALUES (?, ?, ?, ?)",
                1, 100, 9, 1);

        UserMsgTypeConfig self = msgCfService.cfOnSelf(100, 1, "WORK_TASK_ASSIGNED");
        assertThat(self.noDisturbingFlag()).isEqualTo(1);
        // The lookup also writes its result to Redis as JSON under
        // messagehub:userCf:<user>:<code>, here messagehub:userCf:1:WORK_TASK_ASSIGNED.
        assertThat(messageMainRedis.opsForValue().get("messagehub:userCf:1:WORK_TASK_ASSIGNED")).contains("\"noDisturbingFlag\":1");
        jdbc.update("DELETE FROM tb_message_type_user_config WHERE user_id = ?", 1);
        // With the row deleted, the very same object comes back, so this lookup was answered from
        // local memory.
        assertThat(msgCfService.cfOnSelf(100, 1, "WORK_TASK_ASSIGNED")).isSameAs(self);
        // 1.5 s outlasts the one-second local expiry; the next lookup returns a new object whose
        // flag is still 1, which cannot come from MySQL since the row is gone, so Redis answers
        // it.
        Thread.sleep(1500);
        UserMsgTypeConfig fromRedis = msgCfService.cfOnSelf(100, 1, "WORK_TASK_ASSIGNED");
        assertThat(fromRedis).isNotSameAs(self);
        assertThat(fromRedis.noDisturbingFlag()).isEqualTo(1);

        // no row: no control, and that is kept in Redis too
        UserMsgTypeConfig none = msgCfService.cfOnSelf(100, 2, "WORK_TASK_ASSIGNED");
        // A user with no row gets no do-not-disturb and receiving on, and that default is kept in
        // Redis under the user's key too.
        assertThat(none.noDisturbingFlag()).isZero();
        assertThat(none.receiveMessageFlag()).isEqualTo(1);
        assertThat(messageMainRedis.hasKey("messagehub:userCf:2:WORK_TASK_ASSIGNED")).isTrue();
    }

    @Test
    void readAndDeletePositionsAreUpsertedInElasticsearch() throws Exception {
        // A user id taken from the clock keeps each run's documents apart in the shared index.
        int userId = (int) (System.nanoTime() % 1_000_000);
        userMsgPositionService.upsertReadPosition(userId, 1000L, List.of("WORK_TASK_ASSIGNED", "WORK_TASK_OVERDUE"));
        List<String> codes = List.of("WORK_TASK_ASSIGNED", "WORK_TASK_OVERDUE");
        // This first read follows one upsert; the later upserts touch WORK_TASK_OVERDUE only.
        List<UserMsgPosition.Position> positions = userMsgPositionService.position(userId, codes);
        // OVERDUE must end with both a delete position of 500 and a read position of 2000, so each
        // upsert may change only its own field.
        userMsgPositionService.upsertDeletePosition(userId, 500L, List.of("WORK_TASK_OVERDUE"));
        userMsgPositionService.upsertReadPosition(userId, 2000L, List.of("WORK_TASK_OVERDUE"));
        // The writes may not show at once, so the loop rereads every 200 ms, at most 15 times
        // (about 3 s), until OVERDUE shows 2000.
        for (int i = 0; i < 15 && positions.get(1).getReadPositionMs() != 2000L; i++) { // read as often as a busy user would
            Thread.sleep(200);
            positions = userMsgPositionService.position(userId, codes);
        }
        // ASSIGNED keeps read 1000 with delete 0, as its delete position was never set.
        assertThat(positions).extracting(UserMsgPosition.Position::getCode, UserMsgPosition.Position::getReadPositionMs,
                        UserMsgPosition.Position::getDeletePositionMs)
                .containsExactlyInAnyOrder(org.assertj.core.groups.Tuple.tuple("WORK_TASK_ASSIGNED", 1000L, 0L),
                        org.assertj.core.groups.Tuple.tuple("WORK_TASK_OVERDUE", 2000L, 500L));
    }

    @Test
    void searchableUserMessageIndicesAreTheRecentOnes() throws Exception {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        // Daily index names are the prefix plus the date as yyyy.MM.dd; the test uses today, 3
        // days back and 40 days back.
        String today = UserMessage.PREFIX + LocalDate.now().format(day);
        String old = UserMessage.PREFIX + LocalDate.now().minusDays(40).format(day);
        String recent = UserMessage.PREFIX + LocalDate.now().minusDays(3).format(day);
        for (String index : List.of(today, old, recent)) {
            // Indices of these days left by earlier runs are deleted, because creating an index
            // that already exists fails in Elasticsearch.
            if (elasticsearchClient.indices().exists(new GetIndexRequest(index), RequestOptions.DEFAULT)) {
                elasticsearchClient.indices().delete(new DeleteIndexRequest(index), RequestOptions.DEFAULT);
            }
        }
        // Created oldest first; only today's index is made the write index of the write alias.
        for (String index : List.of(old, recent, today)) {
            if (index.equals(today)) { // a snapshot of the alias before the new daily index
                // Asked while today's index does not exist yet, so the manager holds a list
                // without it; the loop below waits for a later call to include it.
                UserMessageElasticsearchManager.getOrCreate().searchableIndex();
            }
            elasticsearchClient.indices().create(new CreateIndexRequest(index)
                    .alias(new Alias(UserMessage.INDEX_WRITE).writeIndex(index.equals(today))), RequestOptions.DEFAULT);
        }
        List<String> searchable = null;
        // Polls every 200 ms, at most 50 times (about 10 s), until the manager's list includes
        // today's index.
        for (int i = 0; i < 50 && (searchable == null || !searchable.contains(today)); i++) {
            Thread.sleep(200);
            searchable = UserMessageElasticsearchManager.getOrCreate().searchableIndex();
        }
        // Only today and 3 days back are searchable: the 40-day-old index is left out, and the
        // newest comes first.
        assertThat(searchable).containsExactly(today, recent);
        // The write index is the one whose alias carries the write flag, here today's.
        assertThat(UserMessageElasticsearchManager.getOrCreate().writeIndex()).isEqualTo(today);
    }

    @Test
    void organizeAndPrivilegeLookUpsAnswerFromTheStandIns() {
        assertThat(usersService.getUserById(2).getUserName()).isEqualTo("Bob");
        assertThat(usersService.getUserByPhone(100, "13800000003", null).getUserName()).isEqualTo("Carol");
        assertThat(usersService.getUserByEmployeeNumber(100, "E001").getUserName()).isEqualTo("Alice");
        // Id 99 is unknown: the list look-up drops it and the single look-up returns null.
        assertThat(usersService.getUserByIdList(List.of(1, 99))).extracting("userName").containsExactly("Alice");
        assertThat(usersService.getUserById(99)).isNull();
        assertThat(userRoleService.isSuperAdmin(1, 100)).isTrue();
        assertThat(userRoleService.isSuperAdmin(2, 100)).isFalse();
        assertThat(rpcService.isSuperAdmin(100, 1)).isTrue();
        assertThat(rpcService.getRolesByUser(2, 100)).hasSize(1);
        assertThat(rpcService.department(11).getName()).isEqualTo("Store Nanjing Road");
        // The users below user 1, compared in any order.
        assertThat(rpcService.getAllChildUser(1)).containsExactlyInAnyOrder(2, 3, 5);
        assertThat(rpcService.getUserByRoleIds("2", 100)).extracting("userName").containsExactly("Bob", "Carol");
        // For the same role id, getAllUserByRoleIds returns Erin as well as the two users of
        // getUserByRoleIds.
        assertThat(rpcService.getAllUserByRoleIds("2", 100)).extracting("userName").containsExactly("Bob", "Carol", "Erin");
    }

    @Test
    void requestsNeedATokenThatTheSsoServiceKnows() {
        // With no token header the interceptor answers with a body containing "invalid token".
        assertThat(http.getForObject("/any", String.class)).contains("invalid token");
        HttpHeaders unknown = new HttpHeaders();
        unknown.set("token", "token-nobody");
        assertThat(http.exchange("/any", HttpMethod.GET, new HttpEntity<>(unknown), String.class).getBody())
                .contains("invalid token");
        HttpHeaders known = new HttpHeaders();
        known.set("token", "token-alice");
        ResponseEntity<String> passed = http.exchange("/any", HttpMethod.GET, new HttpEntity<>(known), String.class);
        // A known token passes the interceptor, and /any has no handler, hence 404; the body
        // becomes the failure message if the status differs.
        assertThat(passed.getStatusCode().value()).as(passed.getBody()).isEqualTo(404);
        // The health path answers 404 with no token at all, unlike the token-less /any call above.
        assertThat(http.getForEntity("/k8s/health", String.class).getStatusCode().value()).isEqualTo(404);
    }
}
