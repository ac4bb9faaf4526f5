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

    private String defaultAppId;
}
