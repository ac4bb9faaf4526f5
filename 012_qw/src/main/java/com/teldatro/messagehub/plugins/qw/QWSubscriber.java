/*
 * Handles each MsgContext emitted by the stream. It copies the bridge QWMessage body into the
 * kernel-module QWMessage type that QWSender accepts and sends it to the users listed in the
 * message. Every returned reply is then published to the messagehub-plugins-reply topic together
 * with the original context.
 */
package com.teldatro.messagehub.plugins.qw;

import com.teldatro.kernel.shared.stream.CoreSubscriber;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.QWMsg;
import com.teldatro.messagehub.plugins.bridge.qw.QWMessage;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class QWSubscriber extends CoreSubscriber<MsgContext<QWMsg>> {

    private static final Logger log = LoggerFactory.getLogger(QWSubscriber.class);

    private static final String TOPIC_DEVICE_QW = "topic-device-qw";

    private final KafkaReply kafkaReply;

    private final QWSender qwSender;

    public QWSubscriber(KafkaReply kafkaReply, QWSender qwSender) {
        this.kafkaReply = kafkaReply;
        this.qwSender = qwSender;
    }

   @Override
    public void onNext(MsgContext<QWMsg> msgMsgContext) {
        QWMsg msg = msgMsgContext.msg();
        QWMessage qwMessage = msg.getBody();
        com.teldatro.messagehub.plugins.kernel.module.QWMessage targetMessage = new com.teldatro.messagehub.plugins.kernel.module.QWMessage();
        // These are two different classes that share a simple name. copyProperties copies only
        // properties with a readable source and a writable, type-compatible target of the same
        // name, so a field present in just one class stays unset.
        BeanUtils.copyProperties(qwMessage, targetMessage);
        List<MessageReply<QWResponse>> replyList = qwSender.send(msg.getUsers(), targetMessage, msgMsgContext);
        // An empty reply list publishes nothing, and a reply is sent for every element, in list
        // order.
        for (MessageReply<QWResponse> reply : replyList) {
            kafkaReply.reply("messagehub-plugins-reply", reply, msgMsgContext);
        }
    }

}
