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

    private static ConcurrentKafkaListenerContainerFactory<String, Object> factory(KafkaProperties kafkaProperties, MsgHubKafkaSharedConfig shared) {
        ConcurrentKafkaListenerContainerFactory<String, Object> factory = new ConcurrentKafkaListenerContainerFactory<>();
        factory.setConsumerFactory(new DefaultKafkaConsumerFactory<>(with(kafkaProperties.buildConsumerProperties(null), shared)));
        return factory;
    }

    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, Object> mainKafkaContainerFactory(KafkaProperties p, MsgHubKafkaSharedConfig s) {
        return factory(p, s);
    }

    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, Object> ddKafkaContainerFactory(KafkaProperties p, MsgHubKafkaSharedConfig s) {
        return factory(p, s);
    }

    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, Object> fsKafkaContainerFactory(KafkaProperties p, MsgHubKafkaSharedConfig s) {
        return factory(p, s);
    }

    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, Object> gzhKafkaContainerFactory(KafkaProperties p, MsgHubKafkaSharedConfig s) {
        return factory(p, s);
    }

    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, Object> jgKafkaContainerFactory(KafkaProperties p, MsgHubKafkaSharedConfig s) {
        return factory(p, s);
    }

    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, Object> mailKafkaContainerFactory(KafkaProperties p, MsgHubKafkaSharedConfig s) {
        return factory(p, s);
    }

    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, Object> qwKafkaContainerFactory(KafkaProperties p, MsgHubKafkaSharedConfig s) {
        return factory(p, s);
    }

    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, Object> smsKafkaContainerFactory(KafkaProperties p, MsgHubKafkaSharedConfig s) {
        return factory(p, s);
    }

    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, Object> voiceKafkaContainerFactory(KafkaProperties p, MsgHubKafkaSharedConfig s) {
        return factory(p, s);
    }

    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, Object> wechatUserBindKafkaContainerFactory(KafkaProperties p, MsgHubKafkaSharedConfig s) {
        return factory(p, s);
    }
}
