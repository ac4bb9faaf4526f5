/*
 * Callback that sends a MessageReply to a topic with its context.
 */
package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;

public interface KafkaReply {

    void reply(String topic, MessageReply messageReply, MsgContext<?> context);

}
