/*
 * Sends one SMS per MsgContext through the CCPRestSmsSDK template API and reports the outcome on
 * the messagehub-plugins-reply Kafka topic. The SDK client is configured from SMSConfig for every
 * message. Its application id comes from the payload or, when that is empty, from the configured
 * default. A success or failure MessageReply is then built from the message's trace id, its task
 * id and the message id tied to the phone number.
 */
package com.teldatro.messagehub.plugins.sms;

import com.cloopen.rest.sdk.CCPRestSmsSDK;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.stream.CoreSubscriber;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.SMSMsg;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.bridge.sms.SMSMessage;
import com.teldatro.messagehub.plugins.kernel.service.PluginsCfgService;
import com.teldatro.messagehub.sdk.model.Subs;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMSSubscriber extends CoreSubscriber<MsgContext<SMSMsg>> {

    private final static Logger log = LoggerFactory.getLogger(SMSSubscriber.class);

    private final KafkaReply kafkaReply;

    private final PluginsCfgService pluginsCfgService;

    private final SMSConfig smsConfig;

    public SMSSubscriber(KafkaReply kafkaReply, PluginsCfgService pluginsCfgService, SMSConfig smsConfig) {
        this.kafkaReply = kafkaReply;
        this.pluginsCfgService = pluginsCfgService;
        this.smsConfig = smsConfig;
    }

    @Override
    public void onNext(MsgContext<SMSMsg> msgContext) {
        SMSMsg msg = msgContext.msg();
        SMSMessage payload = msg.getBody();
        String appId = payload.getAppId();
        String accountSid = smsConfig.getAccountSid();
        String authToken = smsConfig.getAuthToken();
        String defaultAppId = smsConfig.getDefaultAppId();

        // A new client is created for each message, so host, port, credentials and default app id
        // are read from the current config every time.
        CCPRestSmsSDK restAPI = new CCPRestSmsSDK();
        restAPI.init(smsConfig.getHost(), smsConfig.getPort(), smsConfig.isSsl());// 初始化服务器地址和端口，服务器地址不需要写https://
        restAPI.setAccount(accountSid, authToken);
        // When Util.isEmpty reports the payload's appId as empty, the configured defaultAppId is
        // used instead; any other value is used as given.
        if (Util.isEmpty(appId)) {
            restAPI.setAppId(defaultAppId);
        } else {
            restAPI.setAppId(appId);
        }
        HashMap<String, Object> result = restAPI.sendTemplateSMS(payload.getPhone(), payload.getMId(), payload.getArgs());
        msgContext.logger().info(log, "---phone:" + payload.getPhone() + "SDKTestGetSubAccounts result=" + result);
        // Only a statusCode equal to the string 000000 counts as success. Any other code,
        // including a missing one, takes the failure branch.
        if ("000000".equals(result.get("statusCode"))) {
            kafkaReply.reply("messagehub-plugins-reply",
                    MessageReply.success(Subs.SMS, msg.getMsgTraceId(), msg.getTaskId(), new String[]{msg.msgIdByPhone(payload.getPhone())}), msgContext);
        } else {
            //异常返回输出错误码和错误信息
            MessageReply<? super Object> fail = MessageReply.fail(Subs.SMS, msg.getMsgTraceId(), msg.getTaskId(), new String[]{msg.msgIdByPhone(payload.getPhone())});
            // The description joins the returned statusCode and statusMsg. For example, code X and
            // message Y give "X , Y".
            fail.setDesc(result.get("statusCode").toString() + " , " + result.get("statusMsg").toString());
            kafkaReply.reply("messagehub-plugins-reply", fail, msgContext);
        }
    }
}
