/*
 * Sends one SMS through Aliyun's SendSms API for each MsgContext and reports the outcome in two
 * ways. It publishes a success or fail MessageReply on the messagehub-plugins-reply Kafka topic,
 * and stores an SMSResult in the context under SMS_RESULT for synchronous callers. Credentials and
 * the sign name are fetched from PluginsCfgService for every message. SDK clients are cached per
 * key pair for 60 seconds and built with the endpoint and protocol from AliSMSConfig.
 */
package com.teldatro.messagehub.plugins.sms.aliyun;

import com.aliyun.dysmsapi20170525.Client;
import com.aliyun.dysmsapi20170525.models.SendSmsRequest;
import com.aliyun.dysmsapi20170525.models.SendSmsResponse;
import com.aliyun.dysmsapi20170525.models.SendSmsResponseBody;
import com.aliyun.teaopenapi.models.Config;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.stream.CoreSubscriber;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.SMSMsg;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.bridge.sms.SMSMessage;
import com.teldatro.messagehub.plugins.kernel.service.PluginsCfgService;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.sms.SMSResult;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Callers construct one instance per message and pass in their injected collaborators.
 */
public class AliSMSSubscriber extends CoreSubscriber<MsgContext<SMSMsg>> {

    private static final Logger log = LoggerFactory.getLogger(AliSMSSubscriber.class);

    private final KafkaReply kafkaReply;

    private final PluginsCfgService pluginsCfgService;

    private final AliSMSConfig aliSmsConfig;

    public AliSMSSubscriber(KafkaReply kafkaReply,
                            PluginsCfgService pluginsCfgService,
                            AliSMSConfig aliSmsConfig) {
        super();
        this.kafkaReply = kafkaReply;
        this.pluginsCfgService = pluginsCfgService;
        this.aliSmsConfig = aliSmsConfig;
    }

    @Override
    public void onNext(MsgContext<SMSMsg> msgContext) {
        final SMSMsg msg = msgContext.msg();
        final SMSMessage payload = msg.getBody();

        // Credentials are looked up on every message, so a configuration change is used on the
        // next send; a new key pair also yields a separate cached client.
        String keyId = pluginsCfgService.cfg("sms.ALIBABA_CLOUD_ACCESS_KEY_ID");
        String keySecret = pluginsCfgService.cfg("sms.ALIBABA_CLOUD_ACCESS_KEY_SECRET");
        // The TDR flag wins over INST, and the default sign name applies only when neither is set;
        // a message with both flags set uses the TDR sign name.
        final String signName = msg.isTdr()
                ? pluginsCfgService.cfg("sms.TDR.ALIBABA_CLOUD_SIGN_NAME")
                : msg.isInst()
                ? pluginsCfgService.cfg("sms.INST.ALIBABA_CLOUD_SIGN_NAME")
                : pluginsCfgService.cfg("sms.ALIBABA_CLOUD_SIGN_NAME");

        SMSResult smsResult = new SMSResult();
        smsResult.setPhone(payload.getPhone());
        try {
            msgContext.getAttr("SMS_RESULT");
            // The template code comes from the payload's mId and the template parameters are its
            // kvArgs serialized as JSON.
            Client client = createClient(keyId, keySecret);
            SendSmsRequest sendSmsRequest = new SendSmsRequest()
                    .setPhoneNumbers(payload.getPhone())
                    .setSignName(signName)
                    .setTemplateCode(payload.getMId())
                    .setTemplateParam(JSONAccessor.impl().format(payload.getKvArgs()));
            SendSmsResponse sendSmsResponse = client.sendSms(sendSmsRequest);
            log.info("sms result: " + JSONAccessor.impl().format(sendSmsResponse));

            final Integer statusCode = sendSmsResponse.getStatusCode();
            final SendSmsResponseBody sendSmsResponseBody = sendSmsResponse.getBody();
            // All three conditions must hold: HTTP status 200, a non-null body, and body code OK;
            // a 200 response whose body code is anything else counts as a failure.
            final boolean succeeded = Util.compare2(statusCode, 200) == 0
                    && sendSmsResponseBody != null
                    && "OK".equals(sendSmsResponseBody.getCode());

            if (succeeded) {
                smsResult.setSuccess(true);
                smsResult.setCode(sendSmsResponseBody.getCode());
                smsResult.setDesc(sendSmsResponseBody.getMessage());

                final MessageReply<? super Object> success = MessageReply.success(
                        Subs.SMS,
                        msg.getMsgTraceId(),
                        msg.getTaskId(),
                        new String[]{msg.msgIdByPhone(payload.getPhone())});
                success.setDesc(JSONAccessor.impl().format(sendSmsResponseBody));
                kafkaReply.reply("messagehub-plugins-reply", success, msgContext);
            } else {
                smsResult.setSuccess(false);
                // Without a response body, both code and description fall back to the literal
                // error.
                smsResult.setDesc(sendSmsResponseBody == null ? "error" : sendSmsResponseBody.getMessage());
                smsResult.setCode(sendSmsResponseBody == null ? "error" : sendSmsResponseBody.getCode());

                final MessageReply<? super Object> fail = MessageReply.fail(
                        Subs.SMS,
                        msg.getMsgTraceId(),
                        msg.getTaskId(),
                        new String[]{msg.msgIdByPhone(payload.getPhone())});
                fail.setDesc(JSONAccessor.impl().format(sendSmsResponseBody));
                kafkaReply.reply("messagehub-plugins-reply", fail, msgContext);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);

            smsResult.setSuccess(false);
            smsResult.setDesc("error: " + e.getMessage());

            final MessageReply<? super Object> fail = MessageReply.fail(
                    Subs.SMS,
                    msg.getMsgTraceId(),
                    msg.getTaskId(),
                    new String[]{msg.msgIdByPhone(payload.getPhone())});
            fail.setDesc("error: " + e.getMessage());
            kafkaReply.reply("messagehub-plugins-reply", fail, msgContext);
        } finally {
            // The result is stored whichever branch ran, even if sending the reply throws, so the
            // HTTP controller always finds SMS_RESULT once the try has been entered.
            msgContext.setAttr("SMS_RESULT", smsResult);
        }
    }

    private Client createClient(String keyId, String keySecret) throws Exception {
        // The cache key combines key id and secret, so each credential pair gets its own client;
        // endpoint and protocol are not part of the key, so a refreshed AliSMSConfig applies only
        // after the cached entry expires.
        return Util.globalTtl().putIfAbsentAndGet(
                "SMS_CLIENT_ALIYUN:" + keyId + ":" + keySecret,
                () -> {
                    Config config = new Config()
                            .setAccessKeyId(keyId)
                            .setAccessKeySecret(keySecret);
                    config.endpoint = aliSmsConfig.getEndpoint();
                    config.protocol = aliSmsConfig.getProtocol();
                    try {
                        return new Client(config);
                    } catch (Exception e) {
                        // Checked SDK exceptions are wrapped because the supplier lambda cannot
                        // throw them; they then reach the catch in onNext.
                        throw Util.convert2RuntimeException(e);
                    }
                },
                60L,
                TimeUnit.SECONDS);
    }
}
