/*
 * Exposes /test/fs/send, which reads a raw JSON body into an FSMsg and wraps it with its trace id
 * in a MsgContext. It pushes that context through a one-element stream into an FSSubscriber, which
 * sends the message and publishes the replies. A doFinally hook then reports an FS heartbeat
 * carrying the trace id. The trace id sits in the logging MDC under requestId while the request
 * runs.
 */
package com.teldatro.messagehub.plugins.fs;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.FSMsg;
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

/**
 * 测试发送
 **/
@ConditionOnSubs("FS")
@RestController
@RequestMapping("/test/fs")
public class TestFsController {

    private static final Logger log = LoggerFactory.getLogger(TestFsController.class);

    @Autowired
    private FSSender fsSender;

    @Autowired
    private KafkaReply kafkaReply;

    @RequestMapping("/send")
    public BaseResult<Boolean> send(@RequestBody String value) {
        // Parsing and the log line run before the try block, so a failure here skips the error
        // result built below.
        FSMsg fsMsg = JSONAccessor.impl().read(value, FSMsg.class);
        log.info(fsMsg.getMsgId() + " from HTTP: " + value);
        String msgTraceId = fsMsg.getMsgTraceId();
        MDC.put("requestId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, fsMsg))
                    .doFinally(s -> {
                        // A new map is built on each call to carry the trace id as heartbeat
                        // metadata.
                        Map<String,Object> meta = new HashMap<>();
                        meta.put("msgTraceId",msgTraceId);
                        // 发送心跳
                        PluginsManager.getOrCreate().heartbeat(Subs.FS, meta);
                    })
                    .subscribe(new FSSubscriber(kafkaReply, fsSender));
            // Success is returned once subscribe returns. Exceptions thrown out of subscribe are
            // caught below and returned with their message.
            return BaseResult.success(true);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return BaseResult.error(false, e.getMessage());
        } finally {
            // The MDC is thread-local, so removing the key stops this trace id from tagging later
            // log lines on the same reused thread.
            MDC.remove("requestId");
        }
    }
}
