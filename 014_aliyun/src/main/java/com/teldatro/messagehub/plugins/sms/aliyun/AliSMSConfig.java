/*
 * Binds the messagehub.plugins.sms.aliyun properties into a refreshable configuration bean guarded
 * by the SMS subscription condition. AliSMSSubscriber reads its endpoint and protocol each time it
 * builds an Aliyun SDK client.
 */
package com.teldatro.messagehub.plugins.sms.aliyun;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

@ConditionOnSubs("SMS")
@RefreshScope
@Configuration
@ConfigurationProperties("messagehub.plugins.sms.aliyun")
@Data
public class AliSMSConfig {
    private boolean enabled;

    /** Aliyun's SMS API host, and its protocol (unset: HTTPS) */
    private String endpoint = "dysmsapi.aliyuncs.com";

    private String protocol;
}
