/*
 * Consumes FS messages from Kafka, throttles each one with a rate limiter and hands it to an
 * FSSubscriber built from the injected KafkaReply and FSSender. The JSON string value is parsed
 * into an FSMsg, and its body's enterpriseId picks either a per-enterprise limiter or the shared
 * FS limiter. After the permit, trace ids go into the logging MDC and the message runs through a
 * MsgContext stream whose end sends a plugin heartbeat.
 */
package com.teldatro.messagehub.plugins.fs;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.FSMsg;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.MsgHubPluginsSharedConfig;
import com.teldatro.messagehub.plugins.kernel.service.SubsRateLimiterClient;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.redis.RateLimiter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import lombok.extern.slf4j.Slf4j;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@ConditionOnSubs("FS")
public class FSInStream {

    @Autowired
    private KafkaReply kafkaReply;

    @Autowired
    private FSSender sender;

    @Autowired
    private SubsRateLimiterClient subsRateLimiterClient;

    @Autowired
    MsgHubPluginsSharedConfig msgHubPluginsSharedConfig;

    /**
     * Counts permits taken for rate-limited enterprises across all consumer threads; it is only
     * logged and never reset here.
     */
    private final AtomicLong rateCounter = new AtomicLong(0);

    @KafkaListener(topicPattern = "messagehub-plugins-fs",
            groupId = "${messagehub.plugins.fs.kafka.group:messagehub-group-fs}",
            containerFactory = "fsKafkaContainerFactory",
            concurrency = "${messagehub.plugins.fs.kafka.concurrency:10}",
            properties = {
                    ConsumerConfig.PARTITION_ASSIGNMENT_STRATEGY_CONFIG + ":org.apache.kafka.clients.consumer.CooperativeStickyAssignor"
            })
    public void message(ConsumerRecord<String, Object> record) {
        String topic = record.topic();
        int partition = record.partition();
        long offset = record.offset();
        log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);
        Object value = record.value();
        // The value must be a String or the cast fails; cast and parse errors occur outside the
        // try below and propagate.
        FSMsg msg = JSONAccessor.impl().read((String) value, FSMsg.class);
        log.info(msg.getMsgTraceId() + " fs from KAFKA: " + value);

        // The body is of the bridge FSMessage type, not of the FSMessage class in this
        // package.
        com.teldatro.messagehub.plugins.bridge.fs.FSMessage fsMessage = msg.getBody();
        Integer enterpriseId = fsMessage.getEnterpriseId();
        Set<Integer> limitFsRateGroupIdList = msgHubPluginsSharedConfig.getLimitFsRateGroupIdList();
        // With a non-empty configured set containing the id, the enterprise gets its own limiter:
        // with set {7}, enterpriseId 7 uses it while 8 uses the shared FS limiter.
        if (Util.isNotEmpty(limitFsRateGroupIdList) && limitFsRateGroupIdList.contains(enterpriseId)) {
            RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.FS, enterpriseId);
            rateLimiter.acquire();
            log.info("fs message rate: " + rateCounter.incrementAndGet());
            // Test-limit mode drops the message right after the permit, so only throttling runs;
            // the MDC is not set yet, so nothing needs removing.
            if (msgHubPluginsSharedConfig.isTestLimit()) {
                return;
            }
        } else {
            RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.FS);
            rateLimiter.acquire();
        }
        String msgTraceId = msg.getMsgTraceId();
        MDC.put("requestId", msgTraceId);
        MDC.put("traceId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, msg)).doFinally(s -> {
                Map<String, Object> meta = new HashMap<>();
                meta.put("msgTraceId", msgTraceId);
                PluginsManager.getOrCreate().heartbeat(Subs.FS, meta);
            }).subscribe(new FSSubscriber(kafkaReply, sender));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            // MDC is thread-local, so the ids are removed to keep them off the next record handled
            // on this consumer thread.
            MDC.remove("requestId");
            MDC.remove("traceId");
        }
    }
}
