/*
 * Stream subscriber used by both the Kafka listener and the HTTP test endpoint. For each message
 * context, it sends the message body to that message's users through DDSender, then publishes
 * every reply to the messagehub-plugins-reply topic along with the same context.
 */
package com.teldatro.messagehub.plugins.dd;

import com.teldatro.kernel.shared.stream.CoreSubscriber;
import com.teldatro.messagehub.plugins.bridge.DDMsg;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.dd.DDMessage;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends each DD message and publishes the replies to Kafka.
 */
public class DDSubscriber extends CoreSubscriber<MsgContext<DDMsg>> {

    private final static Logger log = LoggerFactory.getLogger(DDSubscriber.class);
    private final KafkaReply kafkaReply;
    private final DDSender sender;

    public DDSubscriber(KafkaReply kafkaReply, DDSender sender) {
        this.kafkaReply = kafkaReply;
        this.sender = sender;
    }

    @Override
    public void onNext(MsgContext<DDMsg> msgContext) {
        DDMsg msg = msgContext.msg();
        DDMessage ddMessage = msg.getBody();
        List<MessageReply<QWResponse>> replyList = sender.send(msg.getUsers(), ddMessage, msgContext);
        // One reply record is sent per list element, in list order, each with the same message
        // context; an empty list publishes nothing.
        for (MessageReply<QWResponse> reply : replyList) {
            kafkaReply.reply("messagehub-plugins-reply", reply, msgContext);
        }
    }

}
