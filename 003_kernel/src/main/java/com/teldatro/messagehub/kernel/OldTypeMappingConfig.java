/*
 * Binds the nested YAML entries under the message prefix in classpath file
 * message-msg-mapping.yml, read through YAMLPropertySourceFactory, into a two-level map with
 * Lombok accessors.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.messagehub.kernel.config.YAMLPropertySourceFactory;

import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * 消息类型到消息id的树
 */
@Data
@Configuration
@PropertySource(value = "classpath:message-msg-mapping.yml", factory = YAMLPropertySourceFactory.class)
@ConfigurationProperties(prefix = "message")
public class OldTypeMappingConfig {

    /**
     * Outer and inner keys come from the nested YAML under message.msgTree; leaf values stay
     * untyped Objects.
     */
    private  Map<String, Map<String, Object>> msgTree;

}
