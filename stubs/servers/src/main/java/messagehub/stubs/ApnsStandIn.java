package messagehub.stubs;

import com.eatthepath.pushy.apns.ApnsPushNotification;
import com.eatthepath.pushy.apns.server.AcceptAllPushNotificationHandlerFactory;
import com.eatthepath.pushy.apns.server.MockApnsServer;
import com.eatthepath.pushy.apns.server.MockApnsServerBuilder;
import com.eatthepath.pushy.apns.server.ParsingMockApnsServerListenerAdapter;
import com.eatthepath.pushy.apns.server.RejectionReason;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for Apple's push service (APNs): pushy's MockApnsServer on port stubs.apns.port (TLS with
 * the certificate of resources/apns, for the host localhost / 127.0.0.1), which accepts every
 * notification. Records each one (device token, topic, title, body, badge, content) and shows them
 * at /stubs/apns.
 */
@RestController
public class ApnsStandIn {

    private static final Logger log = LoggerFactory.getLogger(ApnsStandIn.class);

    private final ObjectMapper mapper = new ObjectMapper();
    private final List<Map<String, Object>> notifications = new CopyOnWriteArrayList<>();

    @Bean(destroyMethod = "shutdown")
    public MockApnsServer apnsServer(@Value("${stubs.apns.port:18443}") int port) throws Exception {
        try (InputStream cert = getClass().getResourceAsStream("/apns/server.pem"); InputStream key = getClass().getResourceAsStream("/apns/server.key")) {
            // Every notification is accepted whatever its device token, topic or provider
            // credentials, whereas APNs rejects an unknown token, for instance, with
            // BadDeviceToken.
            MockApnsServer server = new MockApnsServerBuilder().setServerCredentials(cert, key, null)
                    .setHandlerFactory(new AcceptAllPushNotificationHandlerFactory()).setListener(new ParsingMockApnsServerListenerAdapter() {
                        @Override
                        public void handlePushNotificationAccepted(ApnsPushNotification notification) {
                            record(notification);
                        }

                        @Override
                        public void handlePushNotificationRejected(ApnsPushNotification notification, RejectionReason reason, Instant expiration) {
                            log.info("apns rejected " + notification.getToken() + ": " + reason);
                        }
                    }).build();
            // Listens on stubs.apns.port, 18443 by default, whereas APNs uses port 443 or 2197.
            server.start(port).get();
            return server;
        }
    }

    private void record(ApnsPushNotification notification) {
        try {
            JsonNode aps = mapper.readTree(notification.getPayload());
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("token", notification.getToken());
            record.put("topic", notification.getTopic());
            record.put("title", aps.path("aps").path("alert").path("title").asText(null));
            record.put("body", aps.path("aps").path("alert").path("body").asText(null));
            record.put("badge", aps.path("aps").path("badge").asInt());
            record.put("content", aps.path("content"));
            log.info("apns accepted " + record);
            notifications.add(record);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    @GetMapping("/stubs/apns")
    public List<Map<String, Object>> apns() {
        return notifications;
    }
}
