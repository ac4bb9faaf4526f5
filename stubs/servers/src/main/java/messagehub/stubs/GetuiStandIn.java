/*
 * Checks Getui auth signs and push tokens against the data file, but delivers nothing; each push
 * is only recorded in memory.
 */
package messagehub.stubs;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for Getui's REST API v2 (under /getui/v2/{appId}/): auth takes the sign
 * sha256(appkey + timestamp + masterSecret) of an app of the data file (getui.apps, the apps of
 * GetuiPushAccount) and issues a token; the pushes (single by alias, list message then list by alias)
 * take only a token issued for their app. Answers code/msg/data as Getui does (code 0 is success).
 * Records each push (app, aliases, title, content, badge, payload) and shows them at /stubs/getui.
 */
@RestController
public class GetuiStandIn {

    private static final Logger log = LoggerFactory.getLogger(GetuiStandIn.class);

    private final StubData data;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> listMessages = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> pushes = new CopyOnWriteArrayList<>();

    public GetuiStandIn(StubData data) {
        this.data = data;
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    @PostMapping("/getui/v2/{appId}/auth")
    public Map<String, Object> auth(@PathVariable String appId, @RequestBody JsonNode auth) throws Exception {
        for (JsonNode app : data.getRoot().path("getui").path("apps")) {
            if (app.path("appId").asText().equals(appId) && app.path("appKey").asText().equals(auth.path("appkey").asText())) {
                String text = app.path("appKey").asText() + auth.path("timestamp").asText() + app.path("masterSecret").asText();
                String sign = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
                if (sign.equals(auth.path("sign").asText())) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    // Issued tokens are kept until restart and never expire, although the answer
                    // gives an expire_time a day ahead, so an old token still works here, unlike
                    // Getui, where a token lapses after a day.
                    tokens.put(token, appId);
                    log.info("getui auth " + appId + ": " + token);
                    return answer(0, "success", Map.of("expire_time", String.valueOf(System.currentTimeMillis() + 86_400_000L), "token", token));
                }
            }
        }
        log.info("getui auth refused " + appId + ": " + auth);
        return answer(10001, "sign error", null);
    }

    private void record(String appId, String kind, JsonNode audience, JsonNode message) {
        JsonNode notification = message.path("push_message").path("notification");
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("appId", appId);
        push.put("kind", kind);
        push.put("alias", audience.path("alias"));
        push.put("title", notification.path("title").asText(null));
        push.put("content", notification.path("body").asText(null));
        push.put("badgeAddNum", notification.path("badge_add_num").asText(null));
        push.put("channelId", notification.path("channel_id").asText(null));
        push.put("payload", notification.path("payload").asText(null));
        pushes.add(push);
    }

    @PostMapping("/getui/v2/{appId}/push/single/alias")
    public Map<String, Object> single(@PathVariable String appId, @RequestHeader(value = "token", required = false) String token,
            @RequestBody JsonNode push) {
        if (token == null || !appId.equals(tokens.get(token))) {
            return answer(10001, "token invalid", null);
        }
        record(appId, "single", push.path("audience"), push);
        return answer(0, "success", Map.of(push.path("request_id").asText(), Map.of()));
    }

    @PostMapping("/getui/v2/{appId}/push/list/message")
    public Map<String, Object> listMessage(@PathVariable String appId, @RequestHeader(value = "token", required = false) String token,
            @RequestBody JsonNode push) {
        if (token == null || !appId.equals(tokens.get(token))) {
            return answer(10001, "token invalid", null);
        }
        String taskId = "RASL-" + UUID.randomUUID().toString().replace("-", "");
        listMessages.put(taskId, push);
        return answer(0, "success", Map.of("taskid", taskId));
    }

    @PostMapping("/getui/v2/{appId}/push/list/alias")
    public Map<String, Object> listAlias(@PathVariable String appId, @RequestHeader(value = "token", required = false) String token,
            @RequestBody JsonNode audience) {
        if (token == null || !appId.equals(tokens.get(token))) {
            return answer(10001, "token invalid", null);
        }
        JsonNode message = listMessages.get(audience.path("taskid").asText());
        if (message == null) {
            return answer(20001, "taskid not found", null);
        }
        record(appId, "list", audience.path("audience"), message);
        return answer(0, "success", Map.of(audience.path("taskid").asText(), Map.of()));
    }

    @GetMapping("/stubs/getui")
    public Map<String, Object> getui() {
        return Map.of("pushes", pushes, "tokens", tokens);
    }
}
