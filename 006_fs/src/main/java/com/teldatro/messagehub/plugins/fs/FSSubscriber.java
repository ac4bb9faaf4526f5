/*
 * Consumes message contexts from a stream. For each one it copies the FS body into a new
 * FSMessage, sends it to the message's users through the injected FSSender, and publishes every
 * returned reply under the name messagehub-plugins-reply through KafkaReply. The sender and reply
 * publisher are set once in the constructor and shared by every onNext call.
 */
package com.teldatro.messagehub.plugins.fs;

import com.teldatro.kernel.shared.stream.CoreSubscriber;
import com.teldatro.messagehub.plugins.bridge.FSMsg;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class FSSubscriber extends CoreSubscriber<MsgContext<FSMsg>> {

    private static final Logger log = LoggerFactory.getLogger(FSSubscriber.class);

    private final KafkaReply kafkaReply;
    private final FSSender sender;

    public FSSubscriber(KafkaReply kafkaReply, FSSender sender) {
        this.kafkaReply = kafkaReply;
        this.sender = sender;
    }

    // 消费消息
    @Override
    public void onNext(MsgContext<FSMsg> msgMsgContext) {
        // Neither the message nor its body is checked; a null body makes copyProperties throw.
        FSMsg msg = msgMsgContext.msg();
        // 转对象
        com.teldatro.messagehub.plugins.bridge.fs.FSMessage fsMessage = msg.getBody();
        com.teldatro.messagehub.plugins.bridge.fs.FSMessage targetMessage = new com.teldatro.messagehub.plugins.bridge.fs.FSMessage();
        // 拷贝对象
        BeanUtils.copyProperties(fsMessage, targetMessage);
        // 调用发送接口并返回回执
        List<MessageReply<QWResponse>> replyList = sender.send(msg.getUsers(), targetMessage, msgMsgContext);
        // 把回执数据传给下游，让下游做处理
        for (MessageReply<QWResponse> reply : replyList) {
            // reply到基础消息中心的回执队列
            kafkaReply.reply("messagehub-plugins-reply", reply, msgMsgContext);
        }
    }
}
