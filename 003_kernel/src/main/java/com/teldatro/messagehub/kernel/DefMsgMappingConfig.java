package com.teldatro.messagehub.kernel;

import com.teldatro.messagehub.kernel.config.YAMLPropertySourceFactory;

import java.util.List;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * The message-type catalogue of message-msg-mapping.yml: the tree, the order of its codes (which
 * gives their ids) and its version.
 */
@Configuration
@PropertySource(value = "classpath:message-msg-mapping.yml", factory = YAMLPropertySourceFactory.class)
@ConfigurationProperties(prefix = "message")
@Data
public class DefMsgMappingConfig {
    private Map<String, Map<String, Object>> msgTree;
    private List<String> order;
    private int ver;
}
