/*
 * Exposes HTTP endpoints that send one SMS through the same AliSMSSubscriber the Kafka listener
 * uses, and return its outcome to the caller. The body is parsed into an SMSMsg and wrapped in a
 * MsgContext, then pushed through a Stream. The subscriber stores an SMSResult in that context
 * under SMS_RESULT, and send0 reads it back after subscribe returns. The /send and /test/send
 * mappings behave identically because both delegate to send0.
 */
package com.teldatro.messagehub.plugins.sms.aliyun;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.SMSMsg;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.PluginsCfgService;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
import com.teldatro.messagehub.sdk.model.internal.sms.SMSResult;
import com.teldatro.module.shared.BaseResult;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ConditionOnSubs("SMS")
@RestController
@RequestMapping("/sms/aliyun")
public class AliSMSController {

    private static final Logger log = LoggerFactory.getLogger(AliSMSController.class);

    @Autowired
    private PluginsCfgService pluginsCfgService;

    @Autowired
    private AliSMSConfig aliSmsConfig;

    @Autowired
    private KafkaReply kafkaReply;

    @RequestMapping("/send")
    @SuppressWarnings("all")
    public BaseResult<SMSResult> send(@RequestBody String value) {
        return send0(value);
    }

    /**
     * The JSON parse runs before the try, so a malformed body throws out of this method instead of
     * becoming an error result.
     */
    private BaseResult<SMSResult> send0(String value) {
        final SMSMsg smsMsg = JSONAccessor.impl().read(value, SMSMsg.class);
        log.info(smsMsg.getMsgId() + " from HTTP: " + value);
        final String msgTraceId = smsMsg.getMsgTraceId();
        // The trace id goes into the logging MDC so every log line of this send carries it; the
        // finally block removes it so a reused request thread does not keep a stale id.
        MDC.put("requestId", msgTraceId);
        try {
            final MsgContext<SMSMsg> msgContext = new MsgContext<>(msgTraceId, smsMsg);
            Stream.from(msgContext)
                    .doFinally(s -> {
                        final Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        meta.put("provider", "aliyun");
                        PluginsManager.getOrCreate().heartbeat(Subs.SMS, meta);
                    })
                    .subscribe(new AliSMSSubscriber(kafkaReply, pluginsCfgService, aliSmsConfig));
            // The subscriber sets this attribute in its own finally block, so a failed send still
            // yields a result with success false; if the attribute is absent the cast gives null
            // and the success response carries no result.
            SMSResult smsResult = (SMSResult)msgContext.getAttr("SMS_RESULT");
            return BaseResult.success(smsResult);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return BaseResult.error(null, e.getMessage());
        } finally {
            MDC.remove("requestId");
        }
    }

    @RequestMapping("/test/send")
    public BaseResult<SMSResult> testSend(@RequestBody String value) {
        return send0(value);
    }
}
