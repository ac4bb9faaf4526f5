/*
 * Consumes DD send requests from the messagehub-plugins-dd Kafka topic, throttles each through a
 * rate limiter chosen by enterprise ID, then passes it to a DDSubscriber that sends it and
 * publishes the replies. Several listener threads may run message at once, sharing the rate
 * counter and the injected beans; each message's trace ID sits in the logging MDC only while it is
 * being sent.
 */
package com.teldatro.messagehub.plugins.dd;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.DDMsg;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.dd.DDMessage;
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

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@ConditionOnSubs("DD")
@Component
public class DDInStream {
    private static final Logger log = LoggerFactory.getLogger(DDInStream.class);
    @Autowired
    private KafkaReply kafkaReply;
    @Autowired
    private DDSender sender;
    @Autowired
    private SubsRateLimiterClient subsRateLimiterClient;
    @Autowired
    MsgHubPluginsSharedConfig msgHubPluginsSharedConfig;
    /**
     * Count of messages that passed the per-enterprise limiter, shared by all listener threads; it
     * is only logged and never reset.
     */
    private final AtomicLong rateCounter = new AtomicLong(0);

    /**
     * 监听kafka
     *
     * @param record
     */
    @KafkaListener(
            concurrency = "${messagehub.plugins.dd.kafka.concurrency:10}",
            properties = {"partition.assignment.strategy:org.apache.kafka.clients.consumer.CooperativeStickyAssignor"},
            topicPattern = "messagehub-plugins-dd",
            groupId = "${messagehub.plugins.dd.kafka.group:messagehub-group-dd}",
            containerFactory = "ddKafkaContainerFactory")
    public void message(ConsumerRecord<String, Object> record) {
        String topic = record.topic();
        int partition = record.partition();
        long offset = record.offset();
        log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);
        Object value = record.value();
        // The record value is cast to String and parsed as JSON; its body carries the enterprise
        // ID used for rate limiting below.
        DDMsg msg = JSONAccessor.impl().read((String) value, DDMsg.class);
        log.info(msg.getMsgTraceId() + " from KAFKA: " + value);
        DDMessage ddMessage = msg.getBody();
        Integer enterpriseId = ddMessage.getEnterpriseId();
        Set<Integer> limitDdRateGroupIdList = msgHubPluginsSharedConfig.getLimitDdRateGroupIdList();
        // Listed enterprises get a limiter keyed by Subs.DD and their own ID, while all others
        // share the plain Subs.DD limiter. With a configured set {7, 12}, enterprise 12 takes this
        // branch and enterprise 5 takes the else branch.
        if (Util.isNotEmpty(limitDdRateGroupIdList) && limitDdRateGroupIdList.contains(enterpriseId)) {
            RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.DD, enterpriseId);
            rateLimiter.acquire();
            log.info("message rate: " + rateCounter.incrementAndGet());
            // With the test-limit flag on, a listed enterprise's message is throttled and counted
            // but not sent.
            if (msgHubPluginsSharedConfig.isTestLimit()) {
                return;
            }
        } else {
            RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.DD);
            rateLimiter.acquire();
        }
        String msgTraceId = msg.getMsgTraceId();
        // MDC is set only after throttling, so the log lines above carry no trace ID.
        MDC.put("requestId", msgTraceId);
        MDC.put("traceId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, msg))
                    .doFinally(s -> {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        PluginsManager.getOrCreate().heartbeat(Subs.DD, meta);
                    })
                    .subscribe(new DDSubscriber(kafkaReply, sender));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            // Listener threads are reused and MDC is per thread, so both keys are cleared even on
            // failure to keep this ID out of later records' logs.
            MDC.remove("requestId");
            MDC.remove("traceId");
        }
    }
}
