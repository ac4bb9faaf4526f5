/*
 * Places one outbound phone call through the Aliyun voice API for a queued message and turns the
 * outcome into a success or failure reply. send builds both replies up front from the message's
 * ids and creates a fresh client through createClient. A non-empty voice code selects the
 * recorded-voice call; otherwise a text-to-speech call is made, with its parameters serialized to
 * JSON. A call counts as successful only when the HTTP status is 200 and the body code is "OK".
 * Any other response, and any exception, yields the failure reply with a description, so send
 * returns a reply instead of throwing.
 */
package com.teldatro.messagehub.plugins.voice;

import com.aliyun.dyvmsapi20170525.Client;
import com.aliyun.dyvmsapi20170525.models.SingleCallByTtsRequest;
import com.aliyun.dyvmsapi20170525.models.SingleCallByTtsResponse;
import com.aliyun.dyvmsapi20170525.models.SingleCallByVoiceRequest;
import com.aliyun.dyvmsapi20170525.models.SingleCallByVoiceResponse;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.models.RuntimeOptions;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.VoiceMsg;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.bridge.voice.VoiceMessage;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.sdk.model.Subs;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ConditionOnSubs("VOICE")
@Component
public class SimpleVoiceSender implements VoiceSender {

	private static final Logger log = LoggerFactory.getLogger(SimpleVoiceSender.class);

	/**
	 * Read only in createClient, and only for its endpoint.
	 */
	@Autowired
	private VoiceConfig voiceConfig;

	@Override
	public MessageReply<?> send(VoiceMessage voiceMessage, MsgContext<VoiceMsg> msgContext) {
		final VoiceMsg msg = msgContext.msg();
		// Both replies carry the same trace, task and message ids, so every return path, including
		// the exception handler, reports against the same message; fail gets a desc only on the
		// path that returns it.
		final MessageReply<?> success = MessageReply.success(Subs.VOICE, msg.getMsgTraceId(), msg.getTaskId(), msg.getMsgId());
		final MessageReply<?> fail = MessageReply.fail(Subs.VOICE, msg.getMsgTraceId(), msg.getTaskId(), msg.getMsgId());
		msgContext.logger().info(log, " call number: " +  voiceMessage.getCalledNumber());
		// Used only on the success path, to log the elapsed time of client creation plus the
		// remote call.
		long start = System.currentTimeMillis();
		try {
			// A new client is built on every send, so credentials are read from the environment
			// per call.
			Client client = createClient();
			msgContext.logger().info(log,  " created client to aliyun cloud");
			// The branch depends only on the voice code: when it is empty the TTS call is made
			// whatever the TTS code holds.
			if (Util.isNotEmpty(voiceMessage.getVoiceCode())) {
				msgContext.logger().info(log, "use singleCallByVoice: " + voiceMessage.getVoiceCode());
				SingleCallByVoiceRequest singleCallByVoiceRequest = new SingleCallByVoiceRequest()
						.setVoiceCode(voiceMessage.getVoiceCode())
						.setCalledShowNumber(voiceMessage.getCalledShowNumber())
						.setCalledNumber(voiceMessage.getCalledNumber())
						.setSpeed(voiceMessage.getSpeed())
						.setVolume(voiceMessage.getVolume())
						.setPlayTimes(voiceMessage.getPlayTimes());
				SingleCallByVoiceResponse singleCallByVoiceResponse = client.singleCallByVoiceWithOptions(singleCallByVoiceRequest, new RuntimeOptions());
				Integer statusCode = singleCallByVoiceResponse.getStatusCode();
				String requestId = singleCallByVoiceResponse.getBody().getRequestId();
				msgContext.logger().info(log, "aliyun voice request id: " + requestId);
				// Both checks must pass; for example, status 200 with any body code other than
				// "OK" returns fail with desc "<code> , <message>".
				if (Util.compare2(statusCode, 200) != 0 || !"OK".equals(singleCallByVoiceResponse.getBody().getCode())) {
					fail.setDesc(singleCallByVoiceResponse.getBody().getCode() + " , " + singleCallByVoiceResponse.getBody().getMessage());
					return fail;
				}
			} else {
				msgContext.logger().info(log, "use singleCallByTts: " + voiceMessage.getTtsCode());
				SingleCallByTtsRequest singleCallByTtsRequest = new SingleCallByTtsRequest()
						.setTtsCode(voiceMessage.getTtsCode())
						.setTtsParam(JSONAccessor.impl().format(voiceMessage.getTtsParam()))
						.setCalledShowNumber(voiceMessage.getCalledShowNumber())
						.setCalledNumber(voiceMessage.getCalledNumber())
						.setSpeed(voiceMessage.getSpeed())
						.setVolume(voiceMessage.getVolume())
						.setPlayTimes(voiceMessage.getPlayTimes());
				SingleCallByTtsResponse singleCallByTtsResponse = client.singleCallByTtsWithOptions(singleCallByTtsRequest, new RuntimeOptions());
				Integer statusCode = singleCallByTtsResponse.getStatusCode();
				String requestId = singleCallByTtsResponse.getBody().getRequestId();
				msgContext.logger().info(log, "aliyun voice request id: " + requestId);
				// Same success rule as the voice-code branch: status 200 and body code "OK".
				if (Util.compare2(statusCode, 200) != 0 || !"OK".equals(singleCallByTtsResponse.getBody().getCode())) {
					fail.setDesc(singleCallByTtsResponse.getBody().getCode() + " , " + singleCallByTtsResponse.getBody().getMessage());
					return fail;
				}
			}
			msgContext.logger().info(log, "aliyun voice successfully, cost: " + Util.costTime(start));
			return success;
		} catch (Exception e) {
			// Failures from client creation or the remote call are logged with their stack trace,
			// and the exception message becomes the failure desc.
			msgContext.logger().error(log, e, e.getMessage());
			fail.setDesc(e.getMessage());
			return fail;
		}
	}


	private Client createClient() throws Exception {
		// 工程代码泄露可能会导致 AccessKey 泄露，并威胁账号下所有资源的安全性。以下代码使用环境变量获取 AccessKey 的方式进行调用
		Config config = new Config()
				// 必填，请确保代码运行环境设置了环境变量 ALIBABA_CLOUD_ACCESS_KEY_ID。
				.setAccessKeyId(System.getenv("ALIBABA_CLOUD_ACCESS_KEY_ID"))
				// 必填，请确保代码运行环境设置了环境变量 ALIBABA_CLOUD_ACCESS_KEY_SECRET。
				.setAccessKeySecret(System.getenv("ALIBABA_CLOUD_ACCESS_KEY_SECRET"));

		// A null endpoint from voiceConfig falls back to dyvmsapi.aliyuncs.com; any non-null value
		// is used as given.
		config.endpoint = Optional.ofNullable(voiceConfig.endpoint()).orElse("dyvmsapi.aliyuncs.com");
		return new Client(config);
	}
}
