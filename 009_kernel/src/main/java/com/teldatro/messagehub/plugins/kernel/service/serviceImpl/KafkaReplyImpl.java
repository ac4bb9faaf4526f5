/*
 * Publishes a MessageReply as JSON to a Kafka topic through the template named kafkaMainTemplate.
 * The send outcome is logged asynchronously through the message context's logger.
 */
package com.teldatro.messagehub.plugins.kernel.service.serviceImpl;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;

import jakarta.annotation.Resource;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.apache.kafka.clients.producer.RecordMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.stereotype.Component;

@Component
public class KafkaReplyImpl implements KafkaReply {

    private static final Logger log = LoggerFactory.getLogger(KafkaReplyImpl.class);

    @Resource(name = "kafkaMainTemplate")
    protected KafkaTemplate kafkaMainTemplate;


    @Override
    public void reply(String topic, MessageReply messageReply, MsgContext<?> msgContext) {

        String msgTraceId = messageReply.getMsgTraceId();
        String taskId = messageReply.getTaskId();
        // The record key is msgTraceId, else taskId, else null, so replies sharing a key land on
        // the same partition.
        CompletableFuture completableFuture = kafkaMainTemplate.send(topic, Util.isNotEmpty(msgTraceId) ? msgTraceId : (Util.isNotEmpty(taskId) ? taskId : null), JSONAccessor.impl().format(messageReply));
        // reply returns without waiting for the broker. The callback runs later on another thread
        // and logs either the error or the partition and offset. A failed send is only logged
        // here, not retried or rethrown.
        completableFuture.handleAsync(new BiFunction<SendResult, Throwable, Object>() {

            public Object apply(SendResult s, Throwable throwable) {
                if (throwable != null) {
                    msgContext.logger().error(log, throwable, throwable.getMessage());
                    return null;
                }

                RecordMetadata recordMetadata = s.getRecordMetadata();
                final int partition = recordMetadata.partition();
                final long offset = recordMetadata.offset();
                msgContext.logger().info(log, "record,partition: " + partition + ", offset:" + offset);
                return null;
            }
        });

    }
}
