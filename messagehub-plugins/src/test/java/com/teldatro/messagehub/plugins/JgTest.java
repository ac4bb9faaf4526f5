/*
 * Drives the push plugin end to end in two ways. Raw JSON messages go onto the
 * messagehub-plugins-jg Kafka topic, and the /jg HTTP routes are called directly. The tests then
 * check the replies on the reply topic and the records logged by the local stub server. replies()
 * groups replies by the sorted set of their message ids, so lookups do not depend on arrival
 * order. pushed() pulls one stub's log and picks the record carrying the test's unique text. Every
 * test uses a fresh UUID in its trace id or alias, so records left on the shared topic and stub
 * logs by other runs are filtered out.
 */
package com.teldatro.messagehub.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.module.shared.BaseResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The app push plugin: JPush, Getui and APNs devices of the organize stand-in's users, pushed through
 * their stand-ins; the /jg routes.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "MESSAGEHUB_SUBS_ACTIVE=ALL")
class JgTest {

    /**
     * Base of the stub server, read with a plain RestTemplate because TestRestTemplate resolves
     * paths against this application instead.
     */
    private static final String STUBS = "http://127.0.0.1:18080";

    /**
     * Producer for raw JSON strings; each test also uses the trace id as the record key.
     */
    @Autowired
    private KafkaTemplate<String, String> kafkaMainTemplate;
    @Autowired
    private TestRestTemplate rest;

    /** The replies of the trace id: status, description and jgNotifyImpl by the sorted message ids. */
    @SuppressWarnings("unchecked")
    private static Map<Set<String>, String> replies(String traceId) {
        // Keys are TreeSets but lookups use Set.of, which works because set equality ignores
        // ordering and implementation.
        Map<Set<String>, String> replies = new HashMap<>();
        // Always waits for two replies; when a message produces only one, the shared poll runs to
        // its 60-second deadline and returns the one it found.
        for (ConsumerRecord<String, String> record : PluginsProgramTest.replies(traceId, 2)) {
            // Read through the raw MessageReply type, so the response is an untyped map and its
            // jgNotifyImpl entry is taken as it stands.
            MessageReply<Map<String, Object>> reply = JSONAccessor.impl().read(record.value(), MessageReply.class);
            // Joins status, desc and jgNotifyImpl with spaces, so nulls print as "null"; for
            // example status 1, no desc and impl getui give "1 null getui".
            replies.put(new TreeSet<>(reply.getMsgIdList()), reply.getStatus() + " " + reply.getDesc() + " " + reply.getResponse().get("jgNotifyImpl"));
        }
        return replies;
    }

    /** The record of the stand-in (/stubs/jpush pushes, /stubs/getui pushes, /stubs/apns) whose field holds the text. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> pushed(String stub, String field, String text) {
        // The stub answers either with a map holding a "pushes" list or with a bare list, so the
        // body is read as Object and both shapes are accepted.
        Object shown = new RestTemplate().getForObject(STUBS + "/stubs/" + stub, Object.class);
        List<Map<String, Object>> records = shown instanceof Map<?, ?> map ? (List<Map<String, Object>>) map.get("pushes") : (List<Map<String, Object>>) shown;
        // String.valueOf turns a missing field into "null" instead of throwing; orElseThrow fails
        // the test when no record contains the text.
        return records.stream().filter(r -> String.valueOf(r.get(field)).contains(text)).findFirst().orElseThrow();
    }

    @Test
    void usersWithJPushGetuiAndApnsDevicesAndOneWithout() {
        String traceId = "jg-" + UUID.randomUUID();
        // the body's type (37) chooses the channel id, not the message's own
        kafkaMainTemplate.send("messagehub-plugins-jg", traceId, "{\"msgTraceId\":\"" + traceId + "\",\"taskId\":\"task\",\"head\":{\"USER_ID_MSG_ID_KEY\":"
                + "{\"1\":\"m1\",\"2\":\"m2\",\"3\":\"m3\",\"4\":\"m4\"}},\"body\":{\"userIds\":[1,2,3,4],\"messageType\":2,\"channelId\":\"999\","
                + "\"messageBody\":{\"type\":37,\"url\":\"" + traceId + "\"},\"lcMap\":{\"en_US\":{\"title\":\"Door " + traceId + "\",\"content\":\"Open\"},"
                + "\"zh_CN\":{\"title\":\"门 " + traceId + "\",\"content\":\"开着\"}}}}");
        // Users 1 to 3 are expected together in one success reply and user 4 alone in a failure
        // reply, so the map holds two entries.
        Map<Set<String>, String> replies = replies(traceId);
        assertEquals("1 null getui", replies.get(Set.of("m1", "m2", "m3")));
        assertEquals("-1 null, no process, no app key? getui", replies.get(Set.of("m4")));

        // Each stub log is searched by title, since only this message's lcMap titles contain the
        // trace id.
        Map<String, Object> jpush = pushed("jpush", "title", traceId);
        // The first recorded alias, the en_US title and content, and the channel id are compared
        // as one list so a mismatch shows all four.
        assertEquals(List.of("jp-alice", "Door " + traceId, "Open", "110137"), List.of(((List<?>) jpush.get("alias")).getFirst(), jpush.get("title"), jpush.get("content"), jpush.get("channelId")));
        Map<String, Object> getui = pushed("getui", "title", traceId);
        // This user's record carries the zh_CN title and content, so the localisation is chosen
        // per user from lcMap; the stub also records the kind "single".
        assertEquals(List.of("gt-bob", "门 " + traceId, "开着", "single"), List.of(((List<?>) getui.get("alias")).getFirst(), getui.get("title"), getui.get("content"), getui.get("kind")));
        Map<String, Object> apns = pushed("apns", "title", traceId);
        // The APNs stub records a topic and a body field rather than content.
        assertEquals(List.of("com.teldatro.ios", "Door " + traceId, "Open"), List.of(apns.get("topic"), apns.get("title"), apns.get("body")));
    }

    @Test
    void userWhoseLanguageHasNoTitleFailsAloneAndTheOthersArePushed() {
        String traceId = "jg-lang-" + UUID.randomUUID();
        // user 1's language (ENGLISH) has no entry in lcMap
        kafkaMainTemplate.send("messagehub-plugins-jg", traceId, "{\"msgTraceId\":\"" + traceId + "\",\"taskId\":\"task\",\"head\":{\"USER_ID_MSG_ID_KEY\":"
                + "{\"1\":\"m1\",\"2\":\"m2\"}},\"body\":{\"userIds\":[1,2],\"messageType\":2,\"messageBody\":{\"type\":37,\"url\":\"" + traceId + "\"},"
                + "\"lcMap\":{\"zh_CN\":{\"title\":\"门 " + traceId + "\",\"content\":\"开着\"}}}}");
        // The two users must come back as separate replies: one per-user failure does not take the
        // other user down with it.
        Map<Set<String>, String> replies = replies(traceId);
        assertEquals("1 null getui", replies.get(Set.of("m2")));
        assertEquals("-1 null getui", replies.get(Set.of("m1")));
    }

    @Test
    void failedOrganizeLookUpFailsEveryUser() {
        String traceId = "jg-organize-" + UUID.randomUUID();
        // Empty lcMap and a single user 99, whose lookup is expected to fail before any push.
        kafkaMainTemplate.send("messagehub-plugins-jg", traceId, "{\"msgTraceId\":\"" + traceId + "\",\"taskId\":\"task\",\"head\":{\"USER_ID_MSG_ID_KEY\":"
                + "{\"99\":\"m99\"}},\"body\":{\"userIds\":[99],\"messageType\":2,\"lcMap\":{}}}");
        // Only one reply exists here, so replies() waits out its full deadline; the jgNotifyImpl
        // part is null, unlike the other failures.
        assertEquals("-1 null, no process, no app key? null", replies(traceId).get(Set.of("m99")));
    }

    @Test
    void routesSetTheAliasAndPushThroughJPush() {
        // A fresh alias per run makes the device mapping and the later push record unique to this
        // test.
        String alias = "jp-" + UUID.randomUUID();
        // The route's result is ignored; its effect is checked on the stub's devices map, keyed by
        // registration id.
        rest.postForObject("/jg/registerDeviceAlias?registrationId=reg-alice-pixel&alias=" + alias + "&appKey=YOURAPPKEY00000000000001", null, BaseResult.class);
        assertEquals(alias, ((Map<?, ?>) new RestTemplate().getForObject(STUBS + "/stubs/jpush", Map.class).get("devices")).get("reg-alice-pixel"));

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String title = "tdr " + alias;
        // The JSON content type is needed for the string body to be read as JSON; data true means
        // the push was accepted.
        assertEquals(true, rest.postForObject("/jg/tdr/push", new HttpEntity<>("{\"jpush\":{\"appKey\":\"YOURAPPKEY00000000000001\",\"pushAlias\":\"" + alias
                + "\"},\"messageType\":2,\"title\":\"" + title + "\",\"message\":\"Open\"}", headers), BaseResult.class).getData());
        // The stub records the alias as a list, so exactly one alias must have been sent.
        assertEquals(List.of(alias), pushed("jpush", "title", title).get("alias"));
        // an app key of JPushAccount that the stand-in does not know: JPush refuses the push
        assertEquals(false, rest.postForObject("/jg/tdr/push", new HttpEntity<>("{\"jpush\":{\"appKey\":\"YOUR_APP_KEY_3\",\"pushAlias\":\"" + alias
                + "\"},\"messageType\":2,\"title\":\"" + title + "\",\"message\":\"Open\"}", headers), BaseResult.class).getData());
        // A body with no jpush block is rejected with code "400" instead of a false result.
        assertEquals("400", rest.postForObject("/jg/tdr/push", new HttpEntity<>("{\"title\":\"x\"}", headers), BaseResult.class).getCode());
    }
}
