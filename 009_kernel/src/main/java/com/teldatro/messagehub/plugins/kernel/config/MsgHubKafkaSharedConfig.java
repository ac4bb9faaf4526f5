/*
 * Binds every key under messagehub.kafka.extPros into a refreshable map, with values left as raw
 * Objects.
 */
package com.teldatro.messagehub.plugins.kernel.config;

import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

@Data
@RefreshScope
@Configuration
@ConfigurationProperties(value = "messagehub.kafka")
public class MsgHubKafkaSharedConfig {

    private Map<String, Object> extPros;

}
