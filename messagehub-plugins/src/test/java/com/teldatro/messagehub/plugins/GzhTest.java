package com.teldatro.messagehub.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.module.shared.BaseResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The WeChat official-account plugin: user binding, then template messages through the stand-ins
 * of WeChat's template API and of the maker's token service.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "MESSAGEHUB_SUBS_ACTIVE=ALL")
class GzhTest {

    private static final String STUBS = "http://127.0.0.1:18080";

    @Autowired
    private KafkaTemplate<String, String> kafkaMainTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private TestRestTemplate rest;

    /** A template message for user 1 (bound) and user 3 (unbound); its first value is the trace id. */
    private static String msg(String traceId) {
        // The message ids for users 1 and 3 are the trace id with -1 and -3 appended, so replies
        // can be told apart per user. The trace id is also the first template value, which lets
        // tokenOf find the sent message by it.
        return "{\"msgTraceId\":\"" + traceId + "\",\"taskId\":\"task\",\"head\":{\"USER_ID_MSG_ID_KEY\":{\"1\":\"" + traceId + "-1\",\"3\":\""
                + traceId + "-3\"}},\"body\":{\"gzhTemplateId\":\"tpl-task\",\"toUserIdList\":[1,3],\"paramContext\":{\"first\":{\"value\":\""
                + traceId + "\"}}}}";
    }

    /** The descriptions of the replies by message id. */
    private static Map<String, String> replies(String traceId) {
        Map<String, String> descs = new HashMap<>();
        // Asks for two replies, one per target user. Each one is keyed by its first message id and
        // reduced to "status desc", for example "1 ok".
        for (ConsumerRecord<String, String> record : PluginsProgramTest.replies(traceId, 2)) {
            MessageReply<?> reply = JSONAccessor.impl().read(record.value(), MessageReply.class);
            descs.put(reply.getMsgIdList().getFirst(), reply.getStatus() + " " + reply.getDesc());
        }
        return descs;
    }

    /** The access token of the message that the template API stand-in accepted for the trace id. */
    @SuppressWarnings("unchecked")
    private static String tokenOf(String traceId) {
        Map<String, Object> wechat = new RestTemplate().getForObject(STUBS + "/stubs/wechat", Map.class);
        // Takes the first recorded message whose data contains the trace id. Only user 1 is bound,
        // so that message must be addressed to user 1's open id.
        Map<String, Object> message = ((List<Map<String, Object>>) wechat.get("messages")).stream()
                .filter(m -> m.get("data").toString().contains(traceId)).findFirst().orElseThrow();
        assertEquals("o-wx-alice", message.get("touser"));
        return (String) message.get("accessToken");
    }

    @Test
    void bindingThenTemplateMessagesWithTheTokenOfTheEndpointOrOfRedis() throws Exception {
        // Clears earlier bindings for users 1 and 3 so the polling below can't see rows left by
        // other tests.
        jdbc.update("DELETE FROM tb_plugins_cfg WHERE cfg_key IN (?, ?)", "gzh_user:1", "gzh_user:3");
        kafkaMainTemplate.send("wechat-user-bind", "{\"userId\":1,\"openId\":\"o-wx-alice\",\"status\":1}");
        // User 3 is bound and then unbound with status 0, which should leave its row with del_flag
        // 1; user 1 stays bound.
        kafkaMainTemplate.send("wechat-user-bind", "{\"userId\":3,\"openId\":\"o-wx-carol\",\"status\":1}");
        kafkaMainTemplate.send("wechat-user-bind", "{\"userId\":3,\"openId\":\"o-wx-carol\",\"status\":0}");
        String sql = "SELECT cfg_key, cfg_value, del_flag FROM tb_plugins_cfg WHERE cfg_key IN (?, ?) ORDER BY cfg_key";
        List<Map<String, Object>> rows = List.of();
        // The three events are consumed asynchronously, so this polls every 500 ms for up to 30 s.
        // It stops once both rows exist and user 3's row, second in cfg_key order, is flagged
        // deleted.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(500)) {
            rows = jdbc.queryForList(sql, "gzh_user:1", "gzh_user:3");
            if (rows.size() == 2 && rows.get(1).get("del_flag").equals(1)) {
                break;
            }
        }
        assertEquals("[{cfg_key=gzh_user:1, cfg_value=o-wx-alice, del_flag=0}, {cfg_key=gzh_user:3, cfg_value=o-wx-carol, del_flag=1}]",
                rows.toString());

        // With no cached token, the plugin has to fetch one from the token endpoint. The token on
        // the sent message must therefore be among those the server issued.
        redis.delete("wx:token");
        String traceId = "gzh-" + UUID.randomUUID();
        kafkaMainTemplate.send("messagehub-plugins-gzh", traceId, msg(traceId));
        // User 3 is unbound, so its reply carries status -1 with the plugin's description instead
        // of a send.
        assertEquals(Map.of(traceId + "-1", "1 ok", traceId + "-3", "-1 用户未绑定公众号"), replies(traceId));
        Map<?, ?> issued = new RestTemplate().getForObject(STUBS + "/stubs/wechat", Map.class);
        assertTrue(((List<?>) issued.get("tokens")).contains(tokenOf(traceId)));

        // Fetches a token from the same endpoint and caches it as wx:token, so the next send
        // should use exactly that token. The finally deletes it so other tests start without a
        // cached token.
        String token = (String) new RestTemplate().getForObject(STUBS + "/teldatro-wechat-message/inner/wx/getToken", Map.class).get("data");
        redis.opsForValue().set("wx:token", token);
        try {
            String cached = "gzh-" + UUID.randomUUID();
            kafkaMainTemplate.send("messagehub-plugins-gzh", cached, msg(cached));
            assertEquals("1 ok", replies(cached).get(cached + "-1"));
            assertEquals(token, tokenOf(cached));
        } finally {
            redis.delete("wx:token");
        }
    }

    @Test
    void testRouteSendsTheSameWay() {
        // REPLACE leaves user 1 bound regardless of what earlier tests left in the row.
        jdbc.update("REPLACE INTO tb_plugins_cfg (cfg_key, cfg_value, del_flag) VALUES (?, ?, ?)", "gzh_user:1", "o-wx-alice", 0);
        String traceId = "gzh-route-" + UUID.randomUUID();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Posting the same JSON to /test/gzh/send must return true in data and lead to the same ok
        // reply for user 1.
        assertEquals(true, rest.postForObject("/test/gzh/send", new HttpEntity<>(msg(traceId), headers), BaseResult.class).getData());
        assertEquals("1 ok", replies(traceId).get(traceId + "-1"));
    }
}
