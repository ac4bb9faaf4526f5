package com.teldatro.messagehub.plugins.kernel.config;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.config.ConcurrentKafkaListenerContainerFactory;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;

/**
 * The Kafka template of the replies and the listener container factories of the plugins, from
 * Spring Boot's Kafka settings (spring.kafka.*) and the extra client settings of
 * messagehub.kafka.ext-pros.
 */
@Configuration
public class MsgHubKafkaConfig {

    private static Map<String, Object> with(Map<String, Object> props, MsgHubKafkaSharedConfig shared) {
        Map<String, Object> map = new HashMap<>(props);
        if (shared.getExtPros() != null) {
            map.putAll(shared.getExtPros());
        }
        return map;
    }

    @Bean
    public KafkaTemplate<String, String> kafkaMainTemplate(KafkaProperties kafkaProperties, MsgHubKafkaSharedConfig shared) {
        return new KafkaTemplate<>(new DefaultKafkaProducerFactory<>(with(kafkaProperties.buildProducerProperties(null), shared)));
    }

    /**
     * One factory serves every listener; each name that a listener gives is one of its names.
     */
    @Bean({"mainKafkaContainerFactory", "ddKafkaContainerFactory", "fsKafkaContainerFactory", "gzhKafkaContainerFactory",
            "jgKafkaContainerFactory", "mailKafkaContainerFactory", "qwKafkaContainerFactory", "smsKafkaContainerFactory",
            "voiceKafkaContainerFactory", "wechatUserBindKafkaContainerFactory"})
    public ConcurrentKafkaListenerContainerFactory<String, Object> mainKafkaContainerFactory(KafkaProperties kafkaProperties,
            MsgHubKafkaSharedConfig shared) {
        ConcurrentKafkaListenerContainerFactory<String, Object> factory = new ConcurrentKafkaListenerContainerFactory<>();
        factory.setConsumerFactory(new DefaultKafkaConsumerFactory<>(with(kafkaProperties.buildConsumerProperties(null), shared)));
        return factory;
    }
}
