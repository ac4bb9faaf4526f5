package com.teldatro.messagehub.plugins.jg;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.JGMsg;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.SubsRateLimiterClient;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.redis.RateLimiter;
import com.teldatro.organize.sdk.api.JpushApi;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@ConditionOnSubs("JG")
@Component
public class JGInStream {

    private static final Logger log = LoggerFactory.getLogger(JGInStream.class);

    @Resource
    private JpushApi jpushApi;

    @Autowired
    private KafkaReply kafkaReply;

    @Autowired
    private SubsRateLimiterClient subsRateLimiterClient;

    /**
     * @param record  msg
     */
    @KafkaListener(
            concurrency = "${messagehub.plugins.jg.kafka.concurrency:10}",
            properties = {"partition.assignment.strategy:org.apache.kafka.clients.consumer.CooperativeStickyAssignor"},
            topicPattern = "messagehub-plugins-jg",
            groupId = "${messagehub.plugins.jg.kafka.group:messagehub-group-jg}",
            containerFactory = "jgKafkaContainerFactory")  // 指定JG自定义的监听容器
    public void message(ConsumerRecord<String, Object> record) {
        String topic = record.topic();
        int partition = record.partition();
        long offset = record.offset();
        log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);

        Object value = record.value();

        // The value is cast to String and parsed as JSON; a non-String value or unparseable text
        // fails here, outside the try block below.
        JGMsg jgMsg = JSONAccessor.impl().read((String)value, JGMsg.class);
        log.info(jgMsg.getMsgTraceId() + " from KAFKA: " + value);

        RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.JG);
        // One permit is taken per record before any push work, so the limit counts Kafka messages,
        // not individual users or devices.
        rateLimiter.acquire();
        String msgTraceId = jgMsg.getMsgTraceId();
        // Both MDC keys carry the same trace id, so log lines written by the subscriber can be
        // matched to this record.
        MDC.put("requestId", msgTraceId);
        MDC.put("traceId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, jgMsg))
                    .doFinally(s -> {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        PluginsManager.getOrCreate().heartbeat(Subs.JG, meta);
                    })
                    .subscribe(new JGSubscriber(jpushApi, kafkaReply));
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the listener method returns normally.
            log.error(e.getMessage(), e);
        } finally {
            // The keys are removed because listener threads are reused; otherwise the next record
            // on this thread would log under the previous trace id.
            MDC.remove("requestId");
            MDC.remove("traceId");
        }
    }
}
