/*
 * Consumes mail requests from the messagehub-plugins-mail Kafka topic, one record per call, and
 * drives each through the sending pipeline. message parses the record value as JSON into a MailMsg
 * and takes a permit from the MAIL rate limiter. It then tags the logging MDC with the trace id
 * and streams a MsgContext into a new MailSubscriber, which sends the mail and publishes the
 * replies. A heartbeat for the MAIL plugin runs when the stream finishes, and the MDC keys are
 * removed afterwards.
 */
package com.teldatro.messagehub.plugins.mail;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MailMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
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

@ConditionOnSubs("MAIL")
@Component
public class MailInStream {

    private final static Logger log = LoggerFactory.getLogger(MailInStream.class);

    @Autowired
    private KafkaReply kafkaReply;

    @Autowired
    private MailSender mailSender;

    @Autowired
    private SubsRateLimiterClient subsRateLimiterClient;

    @KafkaListener(topicPattern = "messagehub-plugins-mail"
            , concurrency = "${messagehub.plugins.mail.kafka.concurrency:10}"
            , groupId = "${messagehub.plugins.mail.kafka.group:messagehub-group-mail}"
            , containerFactory = "mailKafkaContainerFactory"
            , properties = "partition.assignment.strategy:org.apache.kafka.clients.consumer.CooperativeStickyAssignor"
    )
    public void message(ConsumerRecord<String, Object> record) {
        String topic = record.topic();
        int partition = record.partition();
        long offset = record.offset();
        log.info(Thread.currentThread().hashCode() + ",topic: " + topic + ", partition: " + partition + ", offset: " + offset);

        Object value = record.value();
        // The value is cast to String, so the container factory must deliver string values.
        final MailMsg mailMsg = JSONAccessor.impl().read((String) value, MailMsg.class);
        log.info(mailMsg.getMsgTraceId() + " from KAFKA: " + value);

        RateLimiter rateLimiter = subsRateLimiterClient.get(Subs.MAIL);
        // The permit is taken before any MDC or sending work, so the limiter paces every record,
        // including those that later fail.
        rateLimiter.acquire();

        final String msgTraceId = mailMsg.getMsgTraceId();

        MDC.put("requestId", msgTraceId);
        MDC.put("traceId", msgTraceId);
        try {
            // Exceptions from the stream are logged and swallowed, so an error in sending or
            // replying does not escape the listener.
            Stream.from(new MsgContext<>(msgTraceId, mailMsg))
                    .doFinally(s -> {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        PluginsManager.getOrCreate().heartbeat(Subs.MAIL, meta);
                    })
                    .subscribe(new MailSubscriber(kafkaReply, mailSender));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }finally {
            // Removing the keys in finally stops this trace id from showing up in the logs of the
            // next record on the same consumer thread.
            MDC.remove("requestId");
            MDC.remove("traceId");
        }

    }

}
