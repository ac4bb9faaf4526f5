/*
 * Accepts JPush push and device calls for the apps of the data file, but delivers nothing; pushes
 * and device aliases are held only in memory.
 */
package messagehub.stubs;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for JPush's push API (POST /v3/push) and device API (POST /v3/devices/{registrationId}):
 * each request must carry the Basic login appKey:masterSecret of an app of the data file (jpush.apps,
 * the apps of JPushAccount), else it is refused with 401 and JPush's error 1004. A push is recorded
 * with its aliases, title (the Android title), content (the alert), channel id and extras; a device's
 * alias is set on its registration id. Shows pushes and devices at /stubs/jpush.
 */
@RestController
public class JPushStandIn {

    private static final Logger log = LoggerFactory.getLogger(JPushStandIn.class);

    private final StubData data;
    private final AtomicLong msgIds = new AtomicLong(System.currentTimeMillis());
    private final List<Map<String, Object>> pushes = new CopyOnWriteArrayList<>();
    private final Map<String, String> aliases = new ConcurrentHashMap<>();

    public JPushStandIn(StubData data) {
        this.data = data;
        for (JsonNode device : data.getRoot().path("jpush").path("devices")) {
            aliases.put(device.path("registrationId").asText(), device.path("alias").asText());
        }
    }

    /** The app key of a known appKey:masterSecret login, else null. */
    private String appKey(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] login = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        for (JsonNode app : data.getRoot().path("jpush").path("apps")) {
            if (login.length == 2 && app.path("appKey").asText().equals(login[0]) && app.path("masterSecret").asText().equals(login[1])) {
                return login[0];
            }
        }
        return null;
    }

    private static ResponseEntity<Object> refused() {
        return ResponseEntity.status(401).body(Map.of("error", Map.of("code", 1004, "message", "Authen failed")));
    }

    @PostMapping("/v3/push")
    public ResponseEntity<Object> push(@RequestHeader(value = "Authorization", required = false) String authorization, @RequestBody JsonNode push) {
        String appKey = appKey(authorization);
        log.info("jpush push " + appKey + ": " + push);
        if (appKey == null) {
            return refused();
        }
        JsonNode notification = push.path("notification");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("msgId", String.valueOf(msgIds.incrementAndGet()));
        record.put("appKey", appKey);
        // Aliases are recorded without being matched to any device, so an alias that no device
        // holds still gets 200, where JPush refuses an audience that matches no device.
        record.put("alias", push.path("audience").path("alias"));
        record.put("title", notification.path("android").path("title").asText(null));
        record.put("content", notification.path("alert").asText(null));
        record.put("channelId", notification.path("android").path("channel_id").asText(null));
        record.put("extras", notification.path("android").path("extras").path("content"));
        pushes.add(record);
        return ResponseEntity.ok(Map.of("sendno", "0", "msg_id", record.get("msgId")));
    }

    @PostMapping("/v3/devices/{registrationId}")
    public ResponseEntity<Object> device(@RequestHeader(value = "Authorization", required = false) String authorization,
            @PathVariable String registrationId, @RequestBody JsonNode update) {
        String appKey = appKey(authorization);
        log.info("jpush device " + registrationId + " " + appKey + ": " + update);
        if (appKey == null) {
            return refused();
        }
        if (update.hasNonNull("alias")) {
            // An empty alias is stored as is, where JPush takes an empty alias as removing the
            // device's alias.
            aliases.put(registrationId, update.path("alias").asText());
        }
        return ResponseEntity.ok().build();
    }

    @GetMapping("/stubs/jpush")
    public Map<String, Object> jpush() {
        return Map.of("pushes", pushes, "devices", aliases);
    }
}
