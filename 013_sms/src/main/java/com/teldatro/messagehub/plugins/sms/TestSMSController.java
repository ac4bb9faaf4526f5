/*
 * Exposes an HTTP endpoint, /test/sms/send, that takes an SMSMsg JSON body and runs it through the
 * same Stream and SMSSubscriber path the Kafka listener uses, including the doFinally heartbeat.
 * Unlike the listener, it skips the rate limiter and sets only the requestId MDC key.
 */
package com.teldatro.messagehub.plugins.sms;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.SMSMsg;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.PluginsCfgService;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.PluginsManager;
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
@RequestMapping("/test/sms")
public class TestSMSController {

    private final static Logger log = LoggerFactory.getLogger(TestSMSController.class);

    @Autowired
    private PluginsCfgService pluginsCfgService;

    @Autowired
    private SMSConfig smsConfig;

    @Autowired
    private KafkaReply kafkaReply;

    @RequestMapping("/send")
    public BaseResult<Boolean> send(@RequestBody String value) {
        // The raw request body is parsed directly. A parse failure happens before the try block
        // and is not turned into a BaseResult error here.
        SMSMsg smsMsg = JSONAccessor.impl().read(value, SMSMsg.class);
        log.info(smsMsg.getMsgId() + " from HTTP: " + value);
        final String msgTraceId = smsMsg.getMsgTraceId();
        MDC.put("requestId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, smsMsg))
                    .doFinally(s -> {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        PluginsManager.getOrCreate().heartbeat(Subs.SMS, meta);
                    })
                    .subscribe(new SMSSubscriber(kafkaReply, pluginsCfgService, smsConfig));
            // True means only that the stream was subscribed without an exception reaching this
            // method. The SMS outcome itself goes to the reply topic through SMSSubscriber.
            return BaseResult.success(true);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // The exception message is returned to the caller as the error text.
            return BaseResult.error(false, e.getMessage());
        } finally {
            MDC.remove("requestId");
        }
    }
}
