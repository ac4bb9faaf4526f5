/*
 * Starts the whole plugins application against the local servers and checks behaviour shared by
 * every plugin. It covers the Redis rate limiters present at start, heartbeats of a registered
 * plugin, the mock topic's split replies, the key given to reply records, and the /rate/upset
 * route. Its package-level replies() helper reads the reply topic from the beginning with a
 * throwaway consumer group. The other test classes use it the same way: send a message tagged with
 * a unique trace id, then collect the replies that quote that id.
 */
package com.teldatro.messagehub.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.sdk.model.internal.PluginsService;
import com.teldatro.module.shared.BaseResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The plugins program as it starts, against the servers of stubs/start.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "MESSAGEHUB_SUBS_ACTIVE=ALL")
class PluginsProgramTest {

    @Autowired
    private RedissonClient redisson;
    @Autowired
    private PluginsService pluginsService;
    @Autowired
    private KafkaTemplate<String, String> kafkaMainTemplate;
    @Autowired
    private KafkaReply kafkaReply;
    @Autowired
    private TestRestTemplate rest; // its paths are under the context path /messagehub-plugins

    /**
     * Returns up to count reply records whose value contains the quoted trace id, or fewer if the
     * deadline passes; callers assert the size or content themselves.
     */
    static List<ConsumerRecord<String, String>> replies(String traceId, int count) {
        // A new group id with earliest offsets reads the whole topic, so replies produced before
        // the subscription are still found, and old ones are dropped by the filter below.
        Map<String, Object> props = Map.of(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:9092",
                ConsumerConfig.GROUP_ID_CONFIG, "test-" + UUID.randomUUID(), ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest",
                ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class,
                ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
        List<ConsumerRecord<String, String>> found = new ArrayList<>();
        // The consumer is closed on return; each call opens its own, so calls do not share
        // offsets.
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props)) {
            consumer.subscribe(List.of("messagehub-plugins-reply"));
            long end = System.currentTimeMillis() + 60_000;
            // One poll batch can hold several matches, so the list may end up longer than count.
            while (found.size() < count && System.currentTimeMillis() < end) {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
                    // Matching the id with its quotes keeps "trace-a" from matching a reply for
                    // "trace-ab".
                    if (record.value().contains("\"" + traceId + "\"")) {
                        found.add(record);
                    }
                }
            }
        }
        return found;
    }

    @Test
    void startSetsTheDefaultRatesAndRegisteredPluginsBeatToTheHub() throws Exception {
        // One limiter per channel, named "messagehub.rate." plus the lower-case channel name, must
        // exist as soon as the context is up.
        for (String subs : List.of("jg", "mail", "voice", "sms", "dd", "qw", "fs", "gzh")) {
            assertTrue(redisson.getRateLimiter("messagehub.rate." + subs).isExists(), subs);
        }
        // Registering WBS with this plugins service is expected to make it send heartbeats to the
        // hub's stub.
        PluginsManager.getOrCreate().register(Subs.WBS, pluginsService);
        // The hub lists the heartbeat as the subscription name and node id joined by a colon.
        String id = "WBS:" + pluginsService.nodeId();
        // Polls every 2 seconds for up to 90 seconds, since the first heartbeat can take a while
        // to arrive.
        long end = System.currentTimeMillis() + 90_000;
        String heartbeats = "";
        while (!heartbeats.contains("\"" + id + "\"") && System.currentTimeMillis() < end) {
            Thread.sleep(2000);
            heartbeats = new RestTemplate().getForObject("http://127.0.0.1:18080/stubs/heartbeats", String.class);
        }
        assertTrue(heartbeats.contains("\"" + id + "\""), heartbeats);
    }

    @Test
    void mockRepliesSuccessAndFailWithTheIdsOfEachPart() {
        String traceId = "trace-" + UUID.randomUUID();
        // Three recipients, each with its own message id, sent to the mock topic.
        String msg = "{\"msgTraceId\":\"" + traceId + "\",\"taskId\":\"task-1\",\"subs\":\"MAIL\","
                + "\"head\":{\"MAIL_MSG_ID_KEY\":{\"a@x.y\":\"m-a\",\"b@x.y\":\"m-b\",\"c@x.y\":\"m-c\"}},"
                + "\"body\":{\"toMailAddressList\":[\"a@x.y\",\"b@x.y\",\"c@x.y\"]}}";
        kafkaMainTemplate.send("messagehub-plugins-mock", traceId, msg);

        List<ConsumerRecord<String, String>> records = replies(traceId, 2);
        assertEquals(2, records.size());
        Set<String> ids = new HashSet<>();
        Set<Integer> statuses = new HashSet<>();
        for (ConsumerRecord<String, String> record : records) {
            assertEquals(traceId, record.key());
            MessageReply<?> reply = JSONAccessor.impl().read(record.value(), MessageReply.class);
            ids.addAll(reply.getMsgIdList());
            statuses.add(reply.getStatus());
        }
        // Together the two replies cover all three ids, and one succeeds while the other fails, so
        // the mock splits the recipients into a success part and a failure part.
        assertEquals(Set.of("m-a", "m-b", "m-c"), ids);
        assertEquals(Set.of(1, -1), statuses);
    }

    @Test
    void replyKeyIsTheTraceIdElseTheTaskId() {
        String taskId = "task-" + UUID.randomUUID();
        MessageReply<Object> reply = MessageReply.success(Subs.SMS, null, taskId, "m1");
        // The reply carries no trace id, so the record key falls back to the task id given in the
        // context.
        kafkaReply.reply("messagehub-plugins-reply", reply, new MsgContext<>(taskId, null));
        assertEquals(taskId, replies(taskId, 1).getFirst().key());

        // A unique desc is the only quoted text that replies() can match, since this reply has no
        // ids.
        String desc = "no-ids-" + UUID.randomUUID();
        MessageReply<Object> anonymous = MessageReply.fail(Subs.SMS, null, null);
        anonymous.setDesc(desc);
        kafkaReply.reply("messagehub-plugins-reply", anonymous, new MsgContext<>(desc, null));
        // With neither trace id nor task id, the record is sent without a key.
        assertNull(replies(desc, 1).getFirst().key());
    }

    @Test
    void rateUpsetChangesTheRateAndRejectsAnUnknownChannel() {
        // Paths are relative to the context path; the channel name is upper case.
        BaseResult<?> ok = rest.postForObject("/rate/upset?subs=MAIL&ratePerSec=5", null, BaseResult.class);
        assertEquals(true, ok.getData());
        // The new rate must be visible in the shared Redis limiter, not only in the application.
        assertEquals(5, redisson.getRateLimiter("messagehub.rate.mail").getConfig().getRate());
        BaseResult<?> wrong = rest.postForObject("/rate/upset?subs=NOPE&ratePerSec=5", null, BaseResult.class);
        // An unknown channel is reported as an error result rather than an HTTP failure.
        assertTrue(wrong.getIsError());
    }
}
