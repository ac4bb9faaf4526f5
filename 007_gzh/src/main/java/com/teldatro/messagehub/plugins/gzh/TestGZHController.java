/*
 * Exposes an HTTP endpoint that runs a GZHMsg through the same pipeline as the Kafka listener, so
 * a message can be sent without going through Kafka. The request body is parsed as GZHMsg and
 * wrapped in a MsgContext. It is then subscribed with a new GZHSubscriber, built from the injected
 * beans and the configured send URL, and a GZH heartbeat is reported through doFinally.
 */
package com.teldatro.messagehub.plugins.gzh;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.plugins.bridge.GZHMsg;
import com.teldatro.messagehub.plugins.bridge.KafkaReply;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.gzh.api.WechatServerApi;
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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test/gzh")
public class TestGZHController {

    private static final Logger log = LoggerFactory.getLogger(TestGZHController.class);

    @Autowired
    private KafkaReply kafkaReply;

    @Autowired
    private PluginsCfgService pluginsCfgService;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private WechatServerApi wechatServerApi;

    /**
     * Same property and default as the Kafka listener, so both paths send to the same URL.
     */
    @Value("${messagehub.plugins.gzh.send-message-url:" + GZHSubscriber.SEND_MESSAGE_URL + "}")
    private String sendMessageUrl;

    /**
     * No HTTP method is given, so the mapping answers any method at /test/gzh/send.
     */
    @RequestMapping("/send")
    public BaseResult<Boolean> send(@RequestBody String value) {
        // A body that does not parse as GZHMsg throws here, outside the try, and goes to Spring's
        // error handling instead of returning the result below.
        GZHMsg msg = JSONAccessor.impl().read(value, GZHMsg.class);
        log.info(msg.getMsgTraceId() + " from HTTP: {}", value);
        String msgTraceId = msg.getMsgTraceId();
        // Only requestId is set here, so the finally block removes only that key.
        MDC.put("requestId", msgTraceId);
        try {
            Stream.from(new MsgContext<>(msgTraceId, msg))
                    .doFinally(signalType -> {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("msgTraceId", msgTraceId);
                        PluginsManager.getOrCreate().heartbeat(Subs.GZH, meta);
                    })
                    .subscribe(new GZHSubscriber(
                            kafkaReply, pluginsCfgService, stringRedisTemplate, wechatServerApi, sendMessageUrl));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            MDC.remove("requestId");
        }
        // Returned whenever the body parses, even when the pipeline logged an error in the catch
        // above; it does not say whether the message was delivered.
        return BaseResult.success(true);
    }

}
