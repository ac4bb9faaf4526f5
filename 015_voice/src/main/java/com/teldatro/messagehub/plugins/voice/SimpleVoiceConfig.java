package com.teldatro.messagehub.plugins.voice;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

/**
 * Settings of Aliyun's voice API (messagehub.plugins.voice.*): its access key, its host (unset:
 * dyvmsapi.aliyuncs.com) and its protocol (unset: HTTPS).
 */
@ConditionOnSubs("VOICE")
@RefreshScope
@Configuration
@ConfigurationProperties("messagehub.plugins.voice")
@Data
public class SimpleVoiceConfig implements VoiceConfig {

    private String accessKeyId;

    private String accessKeySecret;

    private String endpoint;

    private String protocol;

    @Override
    public String accessKeyId() {
        return accessKeyId;
    }

    @Override
    public String accessKeySecret() {
        return accessKeySecret;
    }

    @Override
    public String endpoint() {
        return endpoint;
    }

    @Override
    public String protocol() {
        return protocol;
    }
}
