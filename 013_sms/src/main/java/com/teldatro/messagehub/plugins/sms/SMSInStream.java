/*
 * Consumes SMS send requests from the Kafka topic messagehub-plugins-sms and hands each one to a
 * new SMSSubscriber. Each record is parsed into an SMSMsg and takes a permit from the shared SMS
 * rate limiter. It is then pushed through a Stream built from its message context, and that
 * Stream's doFinally step sends a plugin heartbeat tagged with the trace id. The trace id sits in
 * the logging MDC while the record is processed and is removed afterwards.
 */
package com.teldatro.messagehub.plugins.sms;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.SMSMsg;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.PluginsCfgService;
import com.teldatro.messagehub.plugins.kernel.service.SubsRateLimiterClient;
import com.teldatro.messagehub.redis.RateLimiter;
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
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@ConditionOnSubs("SMS")
@Component
public class SMSInStream {

    private final static Logger log = LoggerFactory.getLogger(SMSInStream.class);

    @Autowired
    private KafkaReply kafkaReply;

    @Autowired
    private SubsRateLimiterClient subsRateLimiterClient;

    @Autowired
    private PluginsCfgService pluginsCfgService;

    @Autowired
    private SMSConfig smsConfig;

    /**
     * Runs 10 listener threads by default. The cooperative sticky assignor lets Kafka rebalance
     * partitions incrementally, so consumers keep their other partitions during a rebalance.
     */
    @KafkaListener(
            concurrency = "${messagehub.plugins.sms.kafka.concurrency:10}",
            properties = {ConsumerConfig.PARTITION_ASSIGNMENT_STRATEGY_CONFIG + ":"
                    + "org.apache.kafka.clients.consumer.CooperativeStickyAssignor"},
            topicPattern = "messagehub-plugins-sms",
            groupId = "${messagehub.plugins.sms.kafka.group:messagehub-group-sms}",
            containerFactory = "smsKafkaContainerFactory")
    public void message(ConsumerRecord<String, Object> record) {
        String topic = record.topic();
        int partition = record.partition();
        long offset = record.offset();
        log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);
        Object value = record.value();
        // The record value must be a JSON string. The cast and the parse sit outside the try
        // block, so a malformed record throws to the listener container instead of being logged
        // here.
        SMSMsg smsMsg = JSONAccessor.impl().read((String) value, SMSMsg.class);
        log.info(smsMsg.getMsgTraceId() + " from KAFKA: " + value);

        RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.SMS);
        // A permit is taken before any sending happens, so every listener thread goes through the
        // same SMS limiter.
        rateLimiter.acquire();

        final String msgTraceId = smsMsg.getMsgTraceId();
        // Both keys carry the same trace id so that log lines for this record can be correlated.
        // They are removed in finally so a reused listener thread does not carry them into the
        // next record.
        MDC.put("requestId", msgTraceId);
        MDC.put("traceId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, smsMsg))
                    .doFinally(s -> {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        PluginsManager.getOrCreate().heartbeat(Subs.SMS, meta);
                    })
                    .subscribe(new SMSSubscriber(kafkaReply, pluginsCfgService, smsConfig));
        } catch (Exception e) {
            // Exceptions from building or subscribing the stream are logged and swallowed, so the
            // listener returns normally for this record.
            log.error(e.getMessage(), e);
        } finally {
            MDC.remove("requestId");
            MDC.remove("traceId");
        }
    }
}
