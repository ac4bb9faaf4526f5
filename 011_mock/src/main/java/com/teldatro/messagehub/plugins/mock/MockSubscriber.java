/*
 * Simulates delivery results for a message. The recipients of a JG or MAIL message are split at a
 * random point into a success part and a fail part. One success reply and one fail reply are then
 * published to the messagehub-plugins-reply topic. Messages of any other kind produce no reply.
 */
package com.teldatro.messagehub.plugins.mock;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.CoreSubscriber;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.Msg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.jg.JGMessage;
import com.teldatro.messagehub.plugins.bridge.mail.MailMessage;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.sdk.model.Subs;

import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The listener builds a new instance for each incoming message, and the instance holds only the
 * reply sender.
 */
public class MockSubscriber extends CoreSubscriber<MsgContext<Msg<?>>> {

    private static final Logger log = LoggerFactory.getLogger(MockSubscriber.class);

    private final KafkaReply kafkaReply;

    public MockSubscriber(KafkaReply kafkaReply) {
        this.kafkaReply = kafkaReply;
    }

    @Override
    public void onNext(MsgContext<Msg<?>> msgMsgContext) {
        Msg<?> msg = msgMsgContext.msg();
        Subs subs = msg.getSubs();

        MessageReply<?> successReply = null;
        MessageReply<?> failReply = null;
        if (subs == Subs.JG) {
            // 拆解成消息生成success fail
            JGMessage jgMessage = JSONAccessor.impl().read(JSONAccessor.impl().format(msg.getBody()), JGMessage.class);
            List<Integer> userIds = jgMessage.getUserIds();
            Random random = new Random();
            int size = userIds.size();
            // index lies in [0, size), so the first index users succeed and the rest fail, and the
            // fail part is never empty. For example, with 5 users and index 2, users 0 and 1
            // succeed and users 2 to 4 fail. This needs at least one user, since nextInt requires
            // the bound to exceed the origin.
            int index = random.nextInt(0, size);
            List<Integer> successUserList = userIds.subList(0, index);
            List<Integer> failUserList = userIds.subList(index, size);
            // Each reply carries the message ids of its users, none when its part is empty.
            successReply = MessageReply.success(Subs.JG, msg.getMsgTraceId(), msg.getTaskId(),
                    successUserList.stream().map(msg::msgIdByUser).toList().toArray(new String[0]));
            failReply = MessageReply.fail(Subs.JG, msg.getMsgTraceId(), msg.getTaskId(),
                    failUserList.stream().map(msg::msgIdByUser).toList().toArray(new String[0]));
            failReply.setDesc("mock fail");
        } else if (subs == Subs.MAIL) {
            // 拆解成消息 success fail
            MailMessage mailMessage = JSONAccessor.impl().read(JSONAccessor.impl().format(msg.getBody()), MailMessage.class);
            List<String> toMailAddressList = mailMessage.getToMailAddressList();
            Random random = new Random();
            int size = toMailAddressList.size();
            // This is the same split as the JG branch, applied to mail addresses. At least one
            // address always lands in the fail part, and the list must not be empty.
            int index = random.nextInt(0, size);
            List<String> successMailList = toMailAddressList.subList(0, index);
            List<String> failMailList = toMailAddressList.subList(index, size);
            successReply = MessageReply.success(Subs.MAIL, msg.getMsgTraceId(), msg.getTaskId(),
                    successMailList.stream().map(msg::msgIdByMail).toList().toArray(new String[0]));
            failReply = MessageReply.fail(Subs.MAIL, msg.getMsgTraceId(), msg.getTaskId(),
                    failMailList.stream().map(msg::msgIdByMail).toList().toArray(new String[0]));
            failReply.setDesc("mock fail");
        }
        // Both replies stay null only when subs is neither JG nor MAIL. Otherwise both replies are
        // sent, success first, even when the success part is empty.
        if (successReply != null) {
            kafkaReply.reply("messagehub-plugins-reply", successReply, msgMsgContext);
        }
        if (failReply != null) {
            kafkaReply.reply("messagehub-plugins-reply", failReply, msgMsgContext);
        }
    }
}
