/*
 * Turns a YAML resource named in @PropertySource into a Spring property source by flattening the
 * YAML into Properties.
 */
package com.teldatro.messagehub.kernel.config;

import java.util.Properties;

import org.springframework.beans.factory.config.YamlPropertiesFactoryBean;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertySourceFactory;

/**
 * Reads a YAML file for {@code @PropertySource}; numbers stay numbers.
 */
public class YAMLPropertySourceFactory implements PropertySourceFactory {

    @Override
    public PropertySource<?> createPropertySource(String name, EncodedResource resource) {
        YamlPropertiesFactoryBean factory = new YamlPropertiesFactoryBean();
        factory.setResources(resource.getResource());
        // Nested YAML keys come out as dotted keys, so a key b nested under a becomes the single
        // property a.b.
        Properties properties = factory.getObject();
        // When the annotation gives no name, the resource's file name is used instead, for example
        // application.yml.
        return new PropertiesPropertySource(name != null ? name : resource.getResource().getFilename(), properties);
    }
}
