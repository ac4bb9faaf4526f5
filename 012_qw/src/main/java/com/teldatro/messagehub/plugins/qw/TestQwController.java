/*
 * Exposes /test/qw/send, which runs a JSON QWMsg from the request body through the same Stream,
 * heartbeat and QWSubscriber path as the Kafka listener, so the flow can be driven over HTTP.
 * Unlike the listener, it acquires no rate limiter and sets only the requestId MDC key. It also
 * reports caught failures to the caller as a BaseResult error instead of only logging them.
 */
package com.teldatro.messagehub.plugins.qw;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.QWMsg;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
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

@ConditionOnSubs("QW")
@RestController
@RequestMapping("/test/qw")
public class TestQwController {

    private static final Logger log = LoggerFactory.getLogger(TestQwController.class);

    @Autowired
    private QWSender qwSender;

    @Autowired
    private KafkaReply kafkaReply;

    @RequestMapping("/send")
    public BaseResult<Boolean> send(@RequestBody String value) {
        QWMsg qwMsg = JSONAccessor.impl().read(value, QWMsg.class);
        log.info(qwMsg.getMsgId() + " from HTTP: " + value);
        String msgTraceId = qwMsg.getMsgTraceId();
        MDC.put("requestId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, qwMsg))
                    .doFinally(s -> {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        PluginsManager.getOrCreate().heartbeat(Subs.QW, meta);
                    })
                    .subscribe(new QWSubscriber(kafkaReply, qwSender));
        } catch (Exception e) {
            // Exceptions that reach this catch produce an error result carrying false and the
            // exception message. A parse failure at the top of the method happens before the try
            // and is not converted this way.
            log.error(e.getMessage(), e);
            return BaseResult.error(false, e.getMessage());
        } finally {
            MDC.remove("requestId");
        }
        return BaseResult.success(true);
    }

}
