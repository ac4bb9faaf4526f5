/*
 * Contract for sending one voice message together with its Kafka message context and returning the
 * reply to publish.
 */
package com.teldatro.messagehub.plugins.voice.aliyun;

import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.VoiceMsg;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.bridge.voice.VoiceMessage;

public interface VoiceSender {

    MessageReply<?> send(VoiceMessage voiceMessage, MsgContext<VoiceMsg> msgContext);
}
