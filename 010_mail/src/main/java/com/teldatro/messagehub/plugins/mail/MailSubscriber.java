/*
 * Receives each MsgContext from the stream, sends its mail body through the injected MailSender
 * and publishes every resulting reply to the messagehub-plugins-reply Kafka topic.
 */
package com.teldatro.messagehub.plugins.mail;

import com.teldatro.kernel.shared.stream.CoreSubscriber;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MailMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.mail.MailMessage;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailSubscriber extends CoreSubscriber<MsgContext<MailMsg>> {

    private static final Logger log = LoggerFactory.getLogger(MailSubscriber.class);

    private final KafkaReply kafkaReply;

    private final MailSender mailSender;

    public MailSubscriber(KafkaReply kafkaReply, MailSender mailSender) {
        this.kafkaReply = kafkaReply;
        this.mailSender = mailSender;
    }

    @Override
    public void onNext(MsgContext<MailMsg> msgMsgContext) {
        MailMsg msg = msgMsgContext.msg();
        MailMessage payload = msg.getBody();

        // Replies are published in the order the sender returns them, such as success then fail;
        // if send throws, no reply is published.
        List<MessageReply<?>> messageReplyList = mailSender.send(payload, msgMsgContext);
        for (MessageReply<?> messageReply : messageReplyList) {
            kafkaReply.reply("messagehub-plugins-reply", messageReply, msgMsgContext);
        }
    }

}
