/*
 * Stream subscriber that sends each voice message and publishes the outcome. onNext takes the
 * VoiceMessage body from the context's VoiceMsg, passes it with the context to VoiceSender, and
 * sends the returned reply to the messagehub-plugins-reply topic through KafkaReply.
 */
package com.teldatro.messagehub.plugins.voice;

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
		// SimpleVoiceSender returns a failure reply instead of throwing, so failed calls are
		// published on the reply topic too.
		MessageReply<?> messageReply = voiceSender.send(payload, msgContext);
		kafkaReply.reply("messagehub-plugins-reply", messageReply, msgContext);
	}
}
