package com.teldatro.messagehub.kernel;

import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

@RefreshScope
@Configuration
@ConfigurationProperties("messagehub.kafka")
@Data
public class MsgHubKafkaSharedConfig {

    /**
     * 扩展属性
     */
    private Map<String, Object> extPros;


}
