/*
 * Consumes SMS requests from the messagehub-plugins-sms Kafka topic and acts only on records whose
 * sms-impl header names aliyun. It ignores any other record and returns without acting. Each
 * accepted record is parsed into an SMSMsg and takes a permit from the SMS rate limiter. It is
 * then sent through AliSMSSubscriber inside a Stream, and that subscriber publishes the success or
 * failure reply itself. The trace id stays in the MDC for the duration of the send, and a
 * heartbeat is reported when the stream ends.
 */
package com.teldatro.messagehub.plugins.sms.aliyun;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.SMSMsg;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.PluginsCfgService;
import com.teldatro.messagehub.plugins.kernel.service.SubsRateLimiterClient;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.redis.RateLimiter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.header.Header;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@ConditionOnSubs("SMS")
@Component
public class AliSMSInStream {

    private static final Logger log = LoggerFactory.getLogger(AliSMSInStream.class);

    @Autowired
    private KafkaReply kafkaReply;

    @Autowired
    private SubsRateLimiterClient subsRateLimiterClient;

    @Autowired
    private PluginsCfgService pluginsCfgService;

    @Autowired
    private AliSMSConfig aliSmsConfig;

    /**
     * Ten consumer threads by default; the cooperative sticky assignor rebalances partitions
     * incrementally instead of revoking them all. The default group id is specific to this
     * provider, so this consumer group receives every record on the topic whatever other groups
     * do.
     */
    @KafkaListener(
            concurrency = "${messagehub.plugins.sms.kafka.concurrency:10}",
            properties = "partition.assignment.strategy:org.apache.kafka.clients.consumer.CooperativeStickyAssignor",
            topicPattern = "messagehub-plugins-sms",
            groupId = "${messagehub.plugins.sms.kafka.group:messagehub-group-sms-aliyun}",
            containerFactory = "smsKafkaContainerFactory")
    @SuppressWarnings("all")
    public void message(ConsumerRecord<String, Object> record) {
        String topic = record.topic();
        int partition = record.partition();
        long offset = record.offset();
        log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);

        String smsImpl = null;
        // The first sms-impl header found decides; with no such header smsImpl stays null and the
        // check below skips the record.
        final Iterable<Header> headers = record.headers().headers("sms-impl");
        for (Header header : headers) {
            if ("sms-impl".equals(header.key())) {
                smsImpl = new String(header.value(), StandardCharsets.UTF_8);
                break;
            }
        }
        log.info("smsImpl: " + smsImpl);
        // The comparison ignores case, so ALIYUN or Aliyun also match, and a null header value
        // fails it.
        if (!"aliyun".equalsIgnoreCase(smsImpl)) {
            return;
        }

        final Object value = record.value();
        // The value is cast to String and parsed outside the try, so a record that is not an
        // SMSMsg JSON string throws out of the listener.
        final SMSMsg smsMsg = JSONAccessor.impl().read((String)value, SMSMsg.class);
        log.info(smsMsg.getMsgTraceId() + " from KAFKA: " + value);

        // A permit is acquired from the shared SMS rate limiter before any send, so the configured
        // SMS rate applies across all listener threads using it.
        final RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.SMS);
        rateLimiter.acquire();
        final String msgTraceId = smsMsg.getMsgTraceId();
        // Both MDC keys carry the same trace id and are removed in the finally block because
        // listener threads are reused for later records.
        MDC.put("requestId", msgTraceId);
        MDC.put("traceId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, smsMsg))
                    .doFinally(s -> {
                        final Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        PluginsManager.getOrCreate().heartbeat(Subs.SMS, meta);
                    })
                    .subscribe(new AliSMSSubscriber(kafkaReply, pluginsCfgService, aliSmsConfig));

        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            MDC.remove("requestId");
            MDC.remove("traceId");
        }

    }
}
