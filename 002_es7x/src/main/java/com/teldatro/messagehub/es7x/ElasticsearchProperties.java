package com.teldatro.messagehub.es7x;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Where the Elasticsearch nodes are: each uri is "host:port".
 */
@Data
@ConfigurationProperties(prefix = "messagehub.elasticsearch")
public class ElasticsearchProperties {
    private List<String> uris;
    private String username = "";
    private String password = "";
}
