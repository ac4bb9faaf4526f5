/*
 * The Spring bean copies its injected settings into static fields after construction, and the
 * static push reads those fields, so push works only after the bean has been initialized. The
 * client is built on the first push under a class lock and reused for every later push. Each push
 * builds one JSON payload and sends it to each alias in turn, waiting for each answer before
 * sending the next. The first refusal throws, so aliases already sent stay sent and later ones are
 * not tried.
 */
package com.teldatro.messagehub.plugins.jg;

import com.eatthepath.pushy.apns.ApnsClient;
import com.eatthepath.pushy.apns.ApnsClientBuilder;
import com.eatthepath.pushy.apns.PushNotificationResponse;
import com.eatthepath.pushy.apns.auth.ApnsSigningKey;
import com.eatthepath.pushy.apns.util.SimpleApnsPayloadBuilder;
import com.eatthepath.pushy.apns.util.SimpleApnsPushNotification;
import com.eatthepath.pushy.apns.util.TokenUtil;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.sdk.model.direct.jg.PushNotificationParameter;

import jakarta.annotation.PostConstruct;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

/**
 * Pushes through APNs (token-based, over pushy) what JiguangPushUtil pushes through JPush to iOS:
 * the title, the content, the badge, the sound, mutable content and the body as "content", to each
 * alias (the device token). The client is built once from the settings messagehub.plugins.jg.apns.*;
 * throws when APNs refuses.
 */
@Component
public class ApnsPushUtil {

    private static final Logger log = LoggerFactory.getLogger(ApnsPushUtil.class);

    @Value("${messagehub.plugins.jg.apns.host:api.push.apple.com}")
    private String hostSetting;
    @Value("${messagehub.plugins.jg.apns.port:443}")
    private int portSetting;
    @Value("${messagehub.plugins.jg.apns.team-id:}")
    private String teamIdSetting;
    @Value("${messagehub.plugins.jg.apns.key-id:}")
    private String keyIdSetting;
    // where the signing key (.p8) is, and where the server certificates to trust are (empty: the JDK's)
    @Value("${messagehub.plugins.jg.apns.signing-key:}")
    private String signingKeySetting;
    @Value("${messagehub.plugins.jg.apns.trusted-cert:}")
    private String trustedCertSetting;
    @Value("${messagehub.plugins.jg.apns.topic:}")
    private String topicSetting;

    /**
     * These defaults hold only until settings() runs, which replaces them with the injected
     * values.
     */
    private static String host = "api.push.apple.com";
    private static int port = 443;
    private static String teamId, keyId, signingKey, trustedCert, topic;
    /**
     * Once built, the client is kept, so settings read after the first push do not change it.
     */
    private static ApnsClient client;

    /**
     * Copies the injected values into the statics, because the static methods cannot read instance
     * fields.
     */
    @PostConstruct
    public void settings() {
        host = hostSetting;
        port = portSetting;
        teamId = teamIdSetting;
        keyId = keyIdSetting;
        signingKey = signingKeySetting;
        trustedCert = trustedCertSetting;
        topic = topicSetting;
    }

    /**
     * synchronized, so concurrent first pushes build only one client; if building throws, client
     * stays null and the next call tries again.
     */
    private static synchronized ApnsClient client() throws Exception {
        if (client == null) {
            ApnsClientBuilder builder = new ApnsClientBuilder().setApnsServer(host, port);
            // The key location is resolved by ResourceUtils, so it may be a classpath: or file:
            // location; teamId and keyId go with the key to sign the tokens.
            try (InputStream key = ResourceUtils.getURL(signingKey).openStream()) {
                builder.setSigningKey(ApnsSigningKey.loadFromInputStream(key, teamId, keyId));
            }
            // Sets a custom trust chain only when a certificate location is given; otherwise the
            // builder's default trust applies.
            if (Util.isNotEmpty(trustedCert)) {
                try (InputStream cert = ResourceUtils.getURL(trustedCert).openStream()) {
                    // read when the client is built, after this stream is closed
                    builder.setTrustedServerCertificateChain(new ByteArrayInputStream(cert.readAllBytes()));
                }
            }
            client = builder.build();
        }
        return client;
    }

    public static void push(PushNotificationParameter param) throws Exception {
        SimpleApnsPayloadBuilder payload = new SimpleApnsPayloadBuilder();
        // A null title or message is sent as an empty string.
        payload.setAlertTitle(param.getTitle() == null ? "" : param.getTitle());
        payload.setAlertBody(param.getMessage() == null ? "" : param.getMessage());
        // With no badge given, 1 is sent.
        payload.setBadgeNumber(param.getBadge() != null ? param.getBadge() : 1);
        payload.setSound("default");
        payload.setMutableContent(true);
        if (param.getBody() != null) {
            // The body is turned into JSON and read back as a Map, so it is embedded as a nested
            // JSON object under "content" rather than as a string.
            payload.addCustomProperty("content", JSONAccessor.impl().read(JSONAccessor.impl().format(param.getBody()), Map.class));
        }
        // Built once and reused unchanged for every alias.
        String json = payload.build();
        for (String alias : param.getPushAlias()) {
            // sanitizeTokenString removes the non-hex characters from the device token, and get()
            // blocks until APNs answers this notification.
            PushNotificationResponse<SimpleApnsPushNotification> response = client()
                    .sendNotification(new SimpleApnsPushNotification(TokenUtil.sanitizeTokenString(alias), topic, json)).get();
            log.info("apns push " + alias + ": " + response.isAccepted() + " " + response.getRejectionReason());
            if (!response.isAccepted()) {
                // The rejection reason may be absent, in which case the message shows null.
                throw new IllegalStateException("apns push: " + response.getRejectionReason().orElse(null));
            }
        }
    }
}
