/*
 * Consumes two Kafka topics for the GZH plugin. Records from "messagehub-plugins-gzh" are parsed
 * as GZHMsg, wrapped in a MsgContext and passed through Stream to a new GZHSubscriber built from
 * the injected beans, with the trace id kept in the logging MDC while the record is handled.
 * Records from "wechat-user-bind" are parsed as GZHUser and handed to GZHUserSyncHandler, which
 * stores the user's binding. Both listeners expect the record value to be a JSON String.
 */
package com.teldatro.messagehub.plugins.gzh;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.GZHMsg;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.gzh.GZHUser;
import com.teldatro.messagehub.plugins.gzh.api.WechatServerApi;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.PluginsCfgService;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@ConditionOnSubs("GZH")
@Component
public class GZHInStream {

    private static final Logger log = LoggerFactory.getLogger(GZHInStream.class);

    @Autowired
    private KafkaReply kafkaReply;

    @Autowired
    private GZHUserSyncHandler gzhUserSyncHandler;

    @Autowired
    private PluginsCfgService pluginsCfgService;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private WechatServerApi wechatServerApi;

    /**
     * URL handed to each GZHSubscriber; when the property is unset it falls back to
     * GZHSubscriber.SEND_MESSAGE_URL.
     */
    @Value("${messagehub.plugins.gzh.send-message-url:" + GZHSubscriber.SEND_MESSAGE_URL + "}")
    private String sendMessageUrl;

    /**
     * By default ten listener threads run, each with its own MDC; cooperative sticky assignment
     * lets a rebalance move only the partitions that change owner.
     */
    @KafkaListener(
            concurrency = "${messagehub.plugins.gzh.kafka.concurrency:10}",
            properties = ConsumerConfig.PARTITION_ASSIGNMENT_STRATEGY_CONFIG
                    + ":" + "org.apache.kafka.clients.consumer.CooperativeStickyAssignor",
            topicPattern = "messagehub-plugins-gzh",
            groupId = "${messagehub.plugins.gzh.kafka.group:messagehub-group-gzh}",
            containerFactory = "gzhKafkaContainerFactory")
    public void message(ConsumerRecord<String, Object> data) {
        String topic = data.topic();
        int partition = data.partition();
        long offset = data.offset();
        // The thread hash tells the concurrent consumer threads apart in the log.
        log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);

        Object message = data.value();
        // The value is cast to String, so a non-String value or unparsable JSON throws here,
        // before the try block. The exception then reaches the listener container instead of the
        // catch below.
        GZHMsg msg = JSONAccessor.impl().read((String) message, GZHMsg.class);
        log.info(msg.getMsgTraceId() + " from KAFKA: {}", message);
        String msgTraceId = msg.getMsgTraceId();
        // Both keys carry the message's trace id, so every log line written while this record is
        // handled can be matched to it.
        MDC.put("requestId", msgTraceId);
        MDC.put("traceId", msgTraceId);
        try {
            // The callback given to doFinally reports a GZH heartbeat to PluginsManager with the
            // trace id as metadata; the sending itself is done by GZHSubscriber.
            Stream.from(new MsgContext<>(msgTraceId, msg))
                  .doFinally(signalType -> {
                      Map<String, Object> meta = new HashMap<>();
                      meta.put("msgTraceId", msgTraceId);
                      PluginsManager.getOrCreate().heartbeat(Subs.GZH, meta);
                  })
                  .subscribe(new GZHSubscriber(
                          kafkaReply,pluginsCfgService,stringRedisTemplate, wechatServerApi, sendMessageUrl));
        } catch (Exception e) {
            // Errors raised while building or subscribing the stream are logged here and not
            // rethrown to the listener container.
            log.error(e.getMessage(), e);
        } finally {
            // Done in finally because listener threads are reused; without it, the next record on
            // the same thread would log under the old trace id.
            MDC.remove("requestId");
            MDC.remove("traceId");
        }
    }

    @KafkaListener(
            concurrency = "${messagehub.plugins.gzh.kafka.concurrency:10}",
            properties = ConsumerConfig.PARTITION_ASSIGNMENT_STRATEGY_CONFIG
                    + ":" + "org.apache.kafka.clients.consumer.CooperativeStickyAssignor",
            topicPattern = "wechat-user-bind",
            groupId = "${messagehub.plugins.gzh.kafka.group:messagehub-group-wechat-user-bind}",
            containerFactory = "wechatUserBindKafkaContainerFactory")
    public void userBindOrUnbind(ConsumerRecord<String, Object> data) {
        String topic = data.topic();
        int partition = data.partition();
        long offset = data.offset();
        log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);

        Object message = data.value();
        GZHUser user = JSONAccessor.impl().read((String) message, GZHUser.class);
        log.info("Wechat userBindOrUnbind from KAFKA : {}", message);

        // The user counts as subscribed only when status is exactly 1; null or any other value,
        // e.g. 0, stores the user as unsubscribed. getUserId() must not be null, or toString()
        // throws.
        gzhUserSyncHandler.syncUser(user.getUserId().toString(),
                user.getOpenId(),user.getStatus() != null && user.getStatus() == 1);
    }

}
