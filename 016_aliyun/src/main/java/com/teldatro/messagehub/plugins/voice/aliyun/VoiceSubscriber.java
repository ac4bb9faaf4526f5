/*
 * Receives each MsgContext from the stream built in VoiceInStream, sends its body through the
 * injected VoiceSender, and publishes the returned reply to the messagehub-plugins-reply topic.
 * The reply is published only after send returns. SimpleVoiceSender returns a fail reply instead
 * of throwing, so with that sender failed calls are reported too.
 */
package com.teldatro.messagehub.plugins.voice.aliyun;

import com.teldatro.kernel.shared.stream.CoreSubscriber;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.VoiceMsg;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.bridge.voice.VoiceMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VoiceSubscriber extends CoreSubscriber<MsgContext<VoiceMsg>> {

    private static final Logger log = LoggerFactory.getLogger(VoiceSubscriber.class);

    private final KafkaReply kafkaReply;

    private final VoiceSender voiceSender;

    public VoiceSubscriber(KafkaReply kafkaReply, VoiceSender voiceSender) {
        this.kafkaReply = kafkaReply;
        this.voiceSender = voiceSender;
    }

    @Override
    public void onNext(MsgContext<VoiceMsg> msgContext) {
        VoiceMsg msg = msgContext.msg();
        VoiceMessage payload = msg.getBody();
        MessageReply<?> messageReply = voiceSender.send(payload, msgContext);
        kafkaReply.reply("messagehub-plugins-reply", messageReply, msgContext);
    }
}
