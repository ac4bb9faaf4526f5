/*
 * Receives JSON messages from the messagehub-plugins-mock Kafka topic and parses each one into a
 * Msg. It wraps the message with its trace id in a MsgContext and hands it to a new
 * MockSubscriber, which sends replies through the injected KafkaReply. The trace id stays in the
 * logging MDC only for the duration of that hand-off.
 */
package com.teldatro.messagehub.plugins.mock;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.Msg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@Component
public class MockInStream {

    private static final Logger log = LoggerFactory.getLogger(MockInStream.class);

    @Autowired
    private KafkaReply kafkaReply;

    /**
     * Consumer concurrency comes from a property that defaults to 10. The cooperative sticky
     * assignor lets partitions be rebalanced incrementally instead of being revoked all at once.
     */
    @KafkaListener(
            concurrency = "${messagehub.plugins.mail.consumerConcurrency:10}",
            properties = {"partition.assignment.strategy:org.apache.kafka.clients.consumer.CooperativeStickyAssignor"},
            topicPattern = "messagehub-plugins-mock",
            containerFactory = "mainKafkaContainerFactory")
    public void message(ConsumerRecord<String, Object> record) {
        String topic = record.topic();
        int partition = record.partition();
        long offset = record.offset();
        log.info(Thread.currentThread().hashCode() +",topic: " + topic + ", partition: " + partition + ", offset: " + offset);
        Object value = record.value();
        // The record value must be a JSON string. Any other type fails this cast before the try
        // block, so the handler below does not catch it.
        Msg<?> msg = JSONAccessor.impl().read((String) value, Msg.class);
        log.info(msg.getMsgTraceId() +" from KAFKA: " + value);
        String msgTraceId = msg.getMsgTraceId();
        // Log lines for this message carry the trace id as requestId.
        MDC.put("requestId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, msg))
                    .subscribe(new MockSubscriber(kafkaReply));
        } catch (Exception e) {
            // Errors raised while processing are logged and swallowed, so the listener method
            // returns normally for this record.
            log.error(e.getMessage(), e);
        } finally {
            // Removing the key in finally keeps this id off the next record handled by the same
            // listener thread.
            MDC.remove("requestId");
        }
    }
}
