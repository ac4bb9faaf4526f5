/*
 * Consumes voice send requests from the messagehub-plugins-voice Kafka topic, one record at a time
 * on each listener thread. Each record is parsed into a VoiceMsg and throttled through the VOICE
 * rate limiter. It is then tagged with its trace id in the logging MDC and pushed as a
 * single-element stream into a VoiceSubscriber, which sends the call and publishes the reply. The
 * stream's doFinally hook reports a VOICE heartbeat carrying the trace id.
 */
package com.teldatro.messagehub.plugins.voice.aliyun;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.VoiceMsg;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.SubsRateLimiterClient;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.redis.RateLimiter;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@ConditionOnSubs("VOICE")
@Component
public class VoiceInStream {

    private static final Logger log = LoggerFactory.getLogger(VoiceInStream.class);

    @Autowired
    private KafkaReply kafkaReply;

    @Autowired
    private SubsRateLimiterClient subsRateLimiterClient;

    @Autowired
    private VoiceSender voiceSender;

    /**
     * Concurrency defaults to 10 and the group to messagehub-group-voice unless overridden by
     * properties; the cooperative sticky assignor lets a rebalance move single partitions without
     * revoking all of them.
     */
    @KafkaListener(concurrency = "${messagehub.plugins.voice.kafka.concurrency:10}", properties = {"partition.assignment.strategy:org.apache.kafka.clients.consumer.CooperativeStickyAssignor"},
            topicPattern = "messagehub-plugins-voice",
            groupId = "${messagehub.plugins.voice.kafka.group:messagehub-group-voice}",
            containerFactory = "voiceKafkaContainerFactory")
    public void message(ConsumerRecord<String, Object> record) {
        String topic = record.topic();
        int partition = record.partition();
        long offset = record.offset();
        log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);
        Object value = record.value();

        // The value is cast to String and parsed before the try block, so a cast or parse failure
        // is not caught by the handler below and reaches the listener container.
        VoiceMsg voiceMsg = JSONAccessor.impl().read((String) value, VoiceMsg.class);
        log.info(voiceMsg.getMsgId() + " from KAFKA: " + value);

        RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.VOICE);
        // Every record takes a permit from the VOICE limiter before any call is made, which holds
        // the call rate to what that limiter allows.
        rateLimiter.acquire();

        String msgTraceId = voiceMsg.getMsgTraceId();

        // Both keys carry the trace id so that sender and subscriber log lines on this thread tie
        // back to the message; the finally block removes them because listener threads handle
        // later records.
        MDC.put("requestId", msgTraceId);
        MDC.put("traceId", msgTraceId);

        try {

            Stream.from(new MsgContext<>(msgTraceId, voiceMsg))
                    .doFinally(s -> {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        // The meta map holds only the trace id of the message just handled.
                        PluginsManager.getOrCreate().heartbeat(Subs.VOICE, meta);
                    })
                    .subscribe(new VoiceSubscriber(kafkaReply, voiceSender));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            MDC.remove("requestId");
            MDC.remove("traceId");
        }

    }
}
