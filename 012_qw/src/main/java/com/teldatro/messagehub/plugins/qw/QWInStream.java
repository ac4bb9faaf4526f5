/*
 * Consumes QW messages from Kafka and hands each one to a QWSubscriber, which sends it through
 * QWSender and publishes the replies via KafkaReply. Each record's JSON is parsed into a QWMsg,
 * and the shared QW rate limiter is acquired before dispatch. The message is then wrapped in a
 * MsgContext and emitted through a Stream. When that stream finishes, a heartbeat carrying the
 * trace id is sent to PluginsManager for Subs.QW. The MDC trace keys set for the record are
 * cleared in a finally block.
 */
package com.teldatro.messagehub.plugins.qw;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.QWMsg;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.SubsRateLimiterClient;
import com.teldatro.messagehub.redis.RateLimiter;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@Component
@ConditionOnSubs("QW")
public class QWInStream {

    private static final Logger log = LoggerFactory.getLogger(QWInStream.class);

    @Autowired
    private KafkaReply kafkaReply;

    @Autowired
    private QWSender qwSender;

    @Autowired
    private SubsRateLimiterClient subsRateLimiterClient;

    /**
     * Up to 10 consumer threads by default share the group. The cooperative sticky assignor lets a
     * rebalance move only the partitions that change instead of revoking every assignment.
     */
    @KafkaListener(concurrency = "${messagehub.plugins.qw.kafka.concurrency:10}",
                   properties = "partition.assignment.strategy:org.apache.kafka.clients.consumer.CooperativeStickyAssignor",
                   topicPattern = "messagehub-plugins-qw",
                   groupId = "${messagehub.plugins.qw.kafka.group:messagehub-group-qw}",
                   containerFactory = "qwKafkaContainerFactory")
    public void message(ConsumerRecord<String, Object> record) {
        String topic = record.topic();
        int partition = record.partition();
        long offset = record.offset();
        log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);

        Object value = record.value();
        // The record value is cast to String, so a payload of any other type fails here. This
        // parse and the limiter calls run before the try, so their exceptions are not caught below
        // and leave this method to the listener container.
        QWMsg msg = JSONAccessor.impl().read((String) value, QWMsg.class);
        log.info(msg.getMsgTraceId() + " from KAFKA: " + value);
        RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.QW);
        rateLimiter.acquire();
        String msgTraceId = msg.getMsgTraceId();
        // MDC is thread-local, so the removals in finally keep this trace id out of the logs of
        // the next record handled on the same consumer thread.
        MDC.put("requestId", msgTraceId);
        MDC.put("traceId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, msg))
                    .doFinally(s -> {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        PluginsManager.getOrCreate().heartbeat(Subs.QW, meta);
                    })
                    .subscribe(new QWSubscriber(kafkaReply, qwSender));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }finally {
            MDC.remove("requestId");
            MDC.remove("traceId");
        }

    }

}
