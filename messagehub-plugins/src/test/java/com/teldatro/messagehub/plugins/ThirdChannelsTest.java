/*
 * Runs the DingTalk (dd), Feishu (fs) and WeCom (qw) plugins end to end inside the running
 * application, which is on a random port with every subscription active. Messages go in on the
 * Kafka topics messagehub-plugins-<subs> or through the HTTP /test routes. Replies are fetched by
 * trace id through PluginsProgramTest.replies, and what each channel was sent is read back over
 * HTTP from port 18080. Every message gets a new UUID-based trace id, so a test finds only its own
 * reply and recorded message. Some tests change the Redis rate limiter and
 * MsgHubPluginsSharedConfig, which are shared state.
 */
package com.teldatro.messagehub.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.MsgHubPluginsSharedConfig;
import com.teldatro.messagehub.plugins.kernel.service.MessageConfigureService;
import com.teldatro.messagehub.redis.RateLimiterClient;
import com.teldatro.messagehub.redis.RateLimiterConf;
import com.teldatro.module.shared.BaseResult;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The DingTalk, Feishu and WeCom plugins against the stand-ins of the maker's services (users of
 * stubs-data.json; enterprise 100 has all three channels, 200 none).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "MESSAGEHUB_SUBS_ACTIVE=ALL")
class ThirdChannelsTest {

    @Autowired
    private KafkaTemplate<String, String> kafkaMainTemplate;
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private DataSource dataSource;
    @Autowired
    private RedissonClient redisson;
    @Autowired
    private RateLimiterClient rateLimiterClient;
    /**
     * The settings bean is shared by every test that uses this context, so a test that changes its
     * group id lists must set them back.
     */
    @Autowired
    private MsgHubPluginsSharedConfig sharedConfig;
    @Autowired
    private MessageConfigureService messageConfigureService;

    @BeforeEach
    void messageConfigure() {
        // Runs the plugin data script before each test so the configuration rows the tests rely on
        // are present. With the populator's defaults, a failing statement throws and the test
        // errors.
        new ResourceDatabasePopulator(new ClassPathResource("db/messagehub-plugins-data.sql")).execute(dataSource);
    }

    /** A task notice for users 1 and 2 (or those given), one call for all; its description is the trace id. */
    private static String msg(String traceId, int enterpriseId, int... users) {
        StringBuilder head = new StringBuilder();
        for (int user : users) {
            // A comma goes only before the second and later entries. For trace id t and users 1, 2
            // this builds "1":"t-1","2":"t-2", which gives each user their own message id.
            head.append(head.isEmpty() ? "" : ",").append("\"").append(user).append("\":\"").append(traceId).append("-").append(user).append("\"");
        }
        // Arrays.toString gives [1, 2], which is also valid JSON. Tests edit the category and
        // objectType by plain text replacement, so these literals must keep their exact form and
        // order.
        return "{\"msgTraceId\":\"" + traceId + "\",\"taskId\":\"task\",\"head\":{\"USER_ID_MSG_ID_KEY\":{" + head + "}},\"users\":"
                + java.util.Arrays.toString(users) + ",\"body\":{\"enterpriseId\":" + enterpriseId + ",\"category\":\"TYPE_TASK\","
                + "\"objectType\":\"TASK_NOTIFY\",\"objectId\":42,\"titleName\":\"Cold store\",\"description\":\"" + traceId + "\",\"singleAdd\":false}}";
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> received(String channel) {
        Object all = new RestTemplate().getForObject("http://127.0.0.1:18080/stubs/" + channel, Object.class);
        // The endpoint may answer either a bare list or an object whose "messages" field holds the
        // list. Both cases come back as the list.
        return (List<Map<String, Object>>) (all instanceof Map<?, ?> map ? map.get("messages") : all);
    }

    /** The message that the stand-in holds with the trace id in its content. */
    private static Map<String, Object> held(String channel, String traceId) {
        // Matches on the whole map's toString, so the trace id may sit in any field. It gives null
        // when nothing matches, which the recall test relies on.
        return received(channel).stream().filter(m -> m.toString().contains(traceId)).findFirst().orElse(null);
    }

    /**
     * Puts a message for users 1 and 2 on the topic; the reply carries both message ids and the
     * channel's id, under which the stand-in holds the message to the users' channel ids.
     */
    private void delivers(String subs, String channel, String idKey, List<String> channelIds) {
        String traceId = subs + "-" + UUID.randomUUID();
        kafkaMainTemplate.send("messagehub-plugins-" + subs, traceId, msg(traceId, 100, 1, 2));
        MessageReply<?> reply = JSONAccessor.impl().read(PluginsProgramTest.replies(traceId, 1).getFirst().value(), MessageReply.class);
        // Status 1 means success. The reply's desc is used as the failure message.
        assertEquals(1, reply.getStatus(), reply.getDesc());
        // Comparing as sets ignores the order of the reply's id list.
        assertEquals(Set.of(traceId + "-1", traceId + "-2"), Set.copyOf(reply.getMsgIdList()));
        Map<String, Object> held = held(channel, traceId);
        // Both users share one channel message, so both message ids map to the same channel id.
        // That id is read from idKey: taskId for DingTalk and Feishu, msgId for WeCom.
        assertEquals(Map.of(traceId + "-1", held.get(idKey), traceId + "-2", held.get(idKey)),
                ((Map<?, ?>) reply.getResponse()).get("msgIdLink2QWMessageId"));
        // The users' channel ids are recorded as one list value, for example [dd-alice, dd-bob]
        // for users 1 and 2.
        assertTrue(held.values().contains(channelIds), held.toString());
    }

    @Test
    void ddDelivers() {
        delivers("dd", "dingding", "taskId", List.of("dd-alice", "dd-bob"));
    }

    @Test
    void fsDelivers() {
        delivers("fs", "feishu", "taskId", List.of("ou_alice", "ou_bob"));
    }

    @Test
    void qwDelivers() {
        delivers("qw", "thirdparty", "msgId", List.of("wx-alice", "wx-bob"));
    }

    @Test
    void usersWithoutAChannelIdGetAFailReplyBesideTheOthersSuccess() {
        for (String subs : List.of("dd", "fs", "qw")) {
            String traceId = subs + "-" + UUID.randomUUID();
            // User 5 has no channel id in enterprise 100. The result is two replies: status 1 for
            // t-1 and status -1 for t-5.
            kafkaMainTemplate.send("messagehub-plugins-" + subs, traceId, msg(traceId, 100, 1, 5));
            Set<String> replies = PluginsProgramTest.replies(traceId, 2).stream().map(r -> JSONAccessor.impl().read(r.value(), MessageReply.class))
                    .map(r -> r.getStatus() + " " + r.getMsgIdList()).collect(Collectors.toSet());
            assertEquals(Set.of("1 [" + traceId + "-1]", "-1 [" + traceId + "-5]"), replies, subs);
        }
    }

    @Test
    void fsTextIsJson() {
        String traceId = "fs-text-" + UUID.randomUUID();
        // Replacing TASK_NOTIFY with TASK_TEXT selects the text message type.
        kafkaMainTemplate.send("messagehub-plugins-fs", traceId, msg(traceId, 100, 1).replace("TASK_NOTIFY", "TASK_TEXT"));
        // The result is not used. The call only makes the read below happen after the plugin has
        // replied.
        PluginsProgramTest.replies(traceId, 1);
        String content = (String) held("feishu", traceId).get("content");
        // Feishu content is itself a JSON string. Its text field must end with a newline followed
        // by the description, which msg sets to the trace id.
        assertTrue(((String) JSONAccessor.impl().read(content, Map.class).get("text")).endsWith("\n" + traceId), content);
    }

    @Test
    void problemCardAndCertificateLinks() {
        String traceId = "problem-" + UUID.randomUUID();
        // One replacement changes both category and objectType, because msg writes them next to
        // each other.
        kafkaMainTemplate.send("messagehub-plugins-qw", traceId,
                msg(traceId, 100, 1).replace("TYPE_TASK\",\"objectType\":\"TASK_NOTIFY", "TYPE_PROBLEM\",\"objectType\":\"Problem_Capture_Notify"));
        PluginsProgramTest.replies(traceId, 1);
        String card = (String) held("thirdparty", traceId).get("message");
        // The WeCom card must carry an oauth link for enterprise 100.
        assertTrue(card.contains("oauth?groupId=100&redirectUri="), card);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Both certificate categories must give the same detail link, built from enterprise 100
        // and objectId 42.
        for (String category : List.of("CERTIFICATE_MANAGER", "CERTIFICATE_MANAGER_DEPARTMENT")) {
            String body = "{\"enterpriseId\":100,\"category\":\"" + category + "\",\"objectType\":\"" + category + "\",\"objectId\":42,\"jsonText\":\"{}\"}";
            BaseResult<?> link = rest.postForObject("/thirdMessage/getMessageUrl", new HttpEntity<>(body, headers), BaseResult.class);
            assertEquals("https://h5.messagehub.test/certificate/detail?groupId=100&id=42", link.getData(), link.getMessage());
        }
    }

    @Test
    void objectTypesOfRowsNotDeleted() {
        // TASK_NOTIFY comes from a row of the data script that is not marked deleted.
        assertTrue(messageConfigureService.getAllMessageNotDelete().contains("TASK_NOTIFY"));
    }

    @Test
    void testRouteDeliversAndRefusesWhatDoesNotParse() {
        String traceId = "route-" + UUID.randomUUID();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The /test route answers true and also sends a reply on Kafka, as a topic message would.
        BaseResult<?> ok = rest.postForObject("/test/dingding/send", new HttpEntity<>(msg(traceId, 100, 1, 2), headers), BaseResult.class);
        assertEquals(true, ok.getData());
        assertEquals(1, JSONAccessor.impl().read(PluginsProgramTest.replies(traceId, 1).getFirst().value(), MessageReply.class).getStatus());
        // A body that is not JSON comes back with isError true instead of an HTTP failure.
        assertTrue(rest.postForObject("/test/dingding/send", new HttpEntity<>("{nope", headers), BaseResult.class).getIsError());
    }

    @Test
    void recallRoutesRemoveTheMessageFromTheChannel() {
        // test route -> stand-in -> the recall route of the channel
        Map<String, String> channels = Map.of("dingding", "dingding", "fs", "feishu", "qw", "thirdparty");
        // The keys are route names, matching the keys of channels. The message id is appended to
        // each URL.
        Map<String, String> recalls = Map.of("dingding", "deleteDdMessage?groupId=100&dDMessageId=",
                "fs", "deleteFeishuMessage?groupId=100&feishuMessageId=", "qw", "deleteQwMessage?groupId=100&messageId=");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        for (String route : channels.keySet()) {
            String traceId = "recall-" + UUID.randomUUID();
            rest.postForObject("/test/" + route + "/send", new HttpEntity<>(msg(traceId, 100, 1), headers), BaseResult.class);
            Map<String, Object> held = held(channels.get(route), traceId);
            // DingTalk and Feishu record the id under taskId, WeCom under msgId.
            String id = (String) held.getOrDefault("taskId", held.get("msgId"));
            // The first recall answers true and removes the recorded message. The same recall a
            // second time finds nothing and answers false.
            assertEquals(true, rest.postForObject("/thirdMessage/" + recalls.get(route) + id, null, BaseResult.class).getData(), route);
            assertEquals(null, held(channels.get(route), traceId));
            assertEquals(false, rest.postForObject("/thirdMessage/" + recalls.get(route) + id, null, BaseResult.class).getData(), route);
        }
    }

    @Test
    void messageUrlIsTheLinkOfTheDingTalkMessageElseTheSendersReason() {
        String traceId = "url-" + UUID.randomUUID();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        rest.postForObject("/test/dingding/send", new HttpEntity<>(msg(traceId, 100, 1), headers), BaseResult.class);
        // Sends only the body object of a full message to getMessageUrl.
        Function<String, BaseResult<?>> url = message -> rest.postForObject("/thirdMessage/getMessageUrl",
                new HttpEntity<>(JSONAccessor.impl().format(JSONAccessor.impl().read(message, Map.class).get("body")), headers), BaseResult.class);
        // For enterprise 100 the link must equal the url of the DingTalk message that was just
        // sent.
        String link = (String) url.apply(msg(traceId, 100, 1)).getData();
        assertTrue(link.startsWith("https://h5.messagehub.test/"), link);
        assertEquals(held("dingding", traceId).get("url"), link);
        // Enterprise 200 has no channel configured. The error carries the same reason as the
        // failed Kafka reply in unknownUserAndEnterpriseWithoutChannelGetFailReplies.
        BaseResult<?> none = url.apply(msg(traceId, 200, 4));
        assertEquals("true SystemConfigureMo：渠道管理配置 obejctType 未知，不可发送三方", none.getIsError() + " " + none.getMessage());
    }

    @Test
    void listedEnterprisesTakeTheirGroupLimiter() {
        for (String subs : List.of("dd", "fs")) {
            // Each enterprise and subscription pair has its own limiter key.
            String key = "messagehub.rate.group.100." + subs;
            RateLimiterConf conf = new RateLimiterConf();
            // Allows 50 permits per hour, so no permit comes back during the test. One send to one
            // user then leaves 49.
            conf.setRate(50);
            conf.setRateInterval(1);
            conf.setTimeUnit(TimeUnit.HOURS);
            rateLimiterClient.upset(key, conf);
            try {
                // Both lists are set on each pass, whichever channel is being sent, so enterprise
                // 100 uses its group limiter.
                sharedConfig.setLimitDdRateGroupIdList(Set.of(100));
                sharedConfig.setLimitFsRateGroupIdList(Set.of(100));
                String traceId = subs + "-" + UUID.randomUUID();
                kafkaMainTemplate.send("messagehub-plugins-" + subs, traceId, msg(traceId, 100, 1));
                assertEquals(1, PluginsProgramTest.replies(traceId, 1).size());
                assertEquals(49, redisson.getRateLimiter(key).availablePermits());
            } finally {
                // Set back to null even on failure, so later tests in the same context are not
                // rate limited.
                sharedConfig.setLimitDdRateGroupIdList(null);
                sharedConfig.setLimitFsRateGroupIdList(null);
            }
        }
    }

    @Test
    void unknownUserAndEnterpriseWithoutChannelGetFailReplies() {
        String unknown = "unknown-" + UUID.randomUUID();
        // User 99 has no bound account, so the reply fails with status -1 and carries only that
        // user's message id.
        kafkaMainTemplate.send("messagehub-plugins-dd", unknown, msg(unknown, 100, 99));
        MessageReply<?> reply = JSONAccessor.impl().read(PluginsProgramTest.replies(unknown, 1).getFirst().value(), MessageReply.class);
        assertEquals(-1, reply.getStatus());
        assertEquals(List.of(unknown + "-99"), reply.getMsgIdList());
        assertEquals("batchUserNull：未绑定三方账号", reply.getDesc());

        String noChannel = "no-channel-" + UUID.randomUUID();
        // Enterprise 200 has no channel, so the DingTalk plugin also fails with status -1.
        kafkaMainTemplate.send("messagehub-plugins-dd", noChannel, msg(noChannel, 200, 4));
        reply = JSONAccessor.impl().read(PluginsProgramTest.replies(noChannel, 1).getFirst().value(), MessageReply.class);
        assertEquals(-1, reply.getStatus());
        assertEquals("SystemConfigureMo：渠道管理配置 obejctType 未知，不可发送三方", reply.getDesc());
    }
}
