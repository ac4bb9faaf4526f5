/*
 * Places one outbound phone call through the Aliyun voice messaging client and turns the outcome
 * into a MessageReply for the VOICE subscription. send builds a new client for each message from
 * environment credentials plus the endpoint and protocol in VoiceConfig. It makes a recorded-voice
 * call when a voice code is present and a text-to-speech call otherwise. Both branches use the
 * same success test. Any exception, including one from client creation, becomes a fail reply that
 * carries the exception message instead of propagating.
 */
package com.teldatro.messagehub.plugins.voice.aliyun;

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

    @Autowired
    private VoiceConfig voiceConfig;

    @Override
    public MessageReply<?> send(VoiceMessage voiceMessage, MsgContext<VoiceMsg> msgContext) {
        VoiceMsg msg = msgContext.msg();
        // Both replies are built up front from the same trace, task and message ids, so whichever
        // one is returned identifies this message; only fail ever gets a desc.
        MessageReply<?> success = MessageReply.success(Subs.VOICE, msg.getMsgTraceId(), msg.getTaskId(), msg.getMsgId());
        MessageReply<?> fail = MessageReply.fail(Subs.VOICE, msg.getMsgTraceId(), msg.getTaskId(), msg.getMsgId());
        msgContext.logger().info(log, " call number: " + voiceMessage.getCalledNumber());

        // Start time for the cost that is logged on success; failure paths do not log a cost.
        long start = System.currentTimeMillis();
        try {
            // Because a client is created on every send, a change in what VoiceConfig returns for
            // endpoint or protocol takes effect on the next message.
            Client client = createClient();

            msgContext.logger().info(log, " created client to aliyun cloud");

            // A non-empty voice code selects the recorded-voice call, and the TTS code and
            // parameters are then ignored; for example, voiceCode "X" together with ttsCode "Y"
            // still takes this branch.
            if(Util.isNotEmpty(voiceMessage.getVoiceCode())) {

                msgContext.logger().info(log, "use singleCallByVoice: " + voiceMessage.getVoiceCode());

                SingleCallByVoiceRequest singleCallByVoiceRequest = new SingleCallByVoiceRequest()
                        .setVoiceCode(voiceMessage.getVoiceCode())
                        .setCalledShowNumber(voiceMessage.getCalledShowNumber())
                        .setCalledNumber(voiceMessage.getCalledNumber())
                        .setSpeed(voiceMessage.getSpeed())
                        .setVolume(voiceMessage.getVolume())
                        .setPlayTimes(voiceMessage.getPlayTimes());

                // Default RuntimeOptions are passed, so no timeout or retry settings are added
                // here beyond the client's own defaults.
                SingleCallByVoiceResponse singleCallByVoiceResponse = client.singleCallByVoiceWithOptions(singleCallByVoiceRequest, new RuntimeOptions());
                Integer statusCode = singleCallByVoiceResponse.getStatusCode();
                String requestId = singleCallByVoiceResponse.getBody().getRequestId();

                msgContext.logger().info(log, "aliyun voice request id: " + requestId);
                // Success needs both HTTP status 200 and body code "OK"; status 200 with any other
                // code still fails, with a desc formed as "code , message".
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
                if (Util.compare2(statusCode, 200) != 0 || !"OK".equals(singleCallByTtsResponse.getBody().getCode())) {
                    fail.setDesc(singleCallByTtsResponse.getBody().getCode() + " , " + singleCallByTtsResponse.getBody().getMessage());
                    return fail;
                }
            }

            // Reaching this line means that Aliyun answered status 200 and code OK.
            msgContext.logger().info(log, "aliyun voice successfully, cost: " + Util.costTime(start));
            return success;

        } catch (Exception e) {
            // Network errors, credential errors and a missing response body all end here; the desc
            // is the exception message, which can be null.
            msgContext.logger().error(log, e, e.getMessage());
            fail.setDesc(e.getMessage());
            return fail;
        }

    }

    /**
     * 使用AK&SK初始化账号Client
     *
     * @return Client
     * @throws Exception
     */
    private Client createClient() throws Exception {
        // AK 与 SK 从环境变量读取
        Config config = new Config()
                .setAccessKeyId(System.getenv("ALIBABA_CLOUD_ACCESS_KEY_ID"))
                .setAccessKeySecret(System.getenv("ALIBABA_CLOUD_ACCESS_KEY_SECRET"));

        // The endpoint falls back to dyvmsapi.aliyuncs.com only when VoiceConfig returns null; an
        // empty string is kept as is, and the protocol is passed through unchanged, null included.
        config.endpoint = Optional.ofNullable(voiceConfig.endpoint()).orElse("dyvmsapi.aliyuncs.com");
        config.protocol = voiceConfig.protocol();

        return new Client(config);
    }
}
