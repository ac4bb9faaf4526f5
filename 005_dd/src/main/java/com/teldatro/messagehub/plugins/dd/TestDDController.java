/*
 * HTTP endpoint under /test/dingding/send that runs a DD message through the same path as the
 * Kafka listener, but without rate limiting. The JSON body is parsed into a DDMsg, wrapped in a
 * MsgContext and handed to a DDSubscriber, with a heartbeat reported through doFinally. The result
 * reports whether subscribing threw, not the outcome of each send.
 */
package com.teldatro.messagehub.plugins.dd;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.DDMsg;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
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

@ConditionOnSubs("DD")
@RestController
@RequestMapping("/test/dingding")
public class TestDDController {

    private final static Logger log = LoggerFactory.getLogger(TestDDController.class);

    @Autowired
    private DDSender ddSender;
    @Autowired
    private KafkaReply kafkaReply;

    @RequestMapping("/send")
    public BaseResult<Boolean> send(@RequestBody String value) {
        DDMsg ddMsg = JSONAccessor.impl().read(value, DDMsg.class);
        log.info(ddMsg.getMsgId() + " from HTTP: " + value);
        String msgTraceId = ddMsg.getMsgTraceId();
        MDC.put("requestId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, ddMsg))
                    .doFinally(s -> {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        PluginsManager.getOrCreate().heartbeat(Subs.DD, meta);
                    })
                    .subscribe(new DDSubscriber(kafkaReply, ddSender));
            // A value of true means subscribe returned without throwing; the per-user replies go
            // to Kafka, not into this response.
            return BaseResult.success(true);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Exceptions from building or subscribing the stream become an error result carrying
            // the exception message; a parse failure above happens before the try and is not
            // converted.
            return BaseResult.error(false, e.getMessage());
        } finally {
            MDC.remove("requestId");
        }
    }
}
