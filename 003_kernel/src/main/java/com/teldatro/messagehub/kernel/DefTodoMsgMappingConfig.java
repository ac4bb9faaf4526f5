package com.teldatro.messagehub.kernel;

import com.teldatro.messagehub.kernel.config.YAMLPropertySourceFactory;

import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@Configuration
@PropertySource(value = "classpath:message-todomsg-mapping.yml", factory = YAMLPropertySourceFactory.class)
@ConfigurationProperties(prefix = "todo-message")
@Data
public class DefTodoMsgMappingConfig {
    /**
     * Each top-level code maps to a record holding a name and a child map of second-level records.
     */
    private Map<String, Map<String, Object>> msgTree;
    private List<String> order;
    private int ver;
    private Map<String, Map<String, Object>> group;
}
