/*
 * Holds the credentials, default application id and server endpoint used to send SMS, bound from
 * properties under messagehub.plugins.sms. The bean exists only when the SMS subscription
 * condition holds, and because it is refresh-scoped its values can be rebound at runtime.
 */
package com.teldatro.messagehub.plugins.sms;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

@ConditionOnSubs("SMS")
@RefreshScope
@Configuration
@ConfigurationProperties("messagehub.plugins.sms")
@Data
public class SMSConfig {

    private String accountSid;

    private String authToken;

    /**
     * Used by SMSSubscriber whenever an incoming message carries an empty appId.
     */
    private String defaultAppId;

    /** Cloopen's REST server (without https://), its port, and whether it is reached over HTTPS */
    private String host = "app.cloopen.com";

    private String port = "8883";

    private boolean ssl = true;
}
