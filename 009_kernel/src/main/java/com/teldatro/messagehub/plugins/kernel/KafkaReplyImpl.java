/*
 * Serializes a reply to JSON and publishes it to the given Kafka topic through the main template,
 * without waiting for the broker. The send result is handled later by an async callback. That
 * callback writes either the error or the record's partition and offset through the message
 * context's logger, so a failed send is never thrown back to the caller of reply.
 */
package com.teldatro.messagehub.plugins.kernel;

import com.teldatro.kernel.shared.JSONAccessor;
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

    /**
     * Injected by bean name, so another KafkaTemplate bean in the context does not make this
     * wiring ambiguous.
     */
    @Resource(name = "kafkaMainTemplate")
    protected KafkaTemplate kafkaMainTemplate;

    @Override
    public void reply(String topic, MessageReply messageReply, MsgContext<?> msgContext) {
        CompletableFuture<SendResult> future = kafkaMainTemplate.send(topic, JSONAccessor.impl().format(messageReply));
        // handleAsync with no executor runs the callback on the future's default async pool, not
        // the sending thread; the callback's return value is unused, hence null.
        future.handleAsync(new BiFunction<SendResult, Throwable, Object>() {

            @Override
            public Object apply(SendResult result, Throwable ex) {
                if (ex != null) {
                    msgContext.logger().error(log, ex, ex.getMessage());
                } else {
                    RecordMetadata metadata = result.getRecordMetadata();
                    int partition = metadata.partition();
                    long offset = metadata.offset();
                    msgContext.logger().info(log, "record,partition: "+ partition+", offset:"+offset);
                }
                return null;
            }
        });
    }

}
