/*
 * Adapts a SimpleElasticsearchManager to the proxy base class, whose manager() supplies it as the
 * target; the PostConstruct hook does nothing.
 */
package com.teldatro.messagehub.es7x;

import jakarta.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpringElasticsearchManager extends ElasticsearchManagerProxy {

    private static final Logger log = LoggerFactory.getLogger(SpringElasticsearchManager.class);

    private final SimpleElasticsearchManager simpleElasticsearchManager;

    public SpringElasticsearchManager(SimpleElasticsearchManager simpleElasticsearchManager) {
        this.simpleElasticsearchManager = simpleElasticsearchManager;
    }

    @PostConstruct
    private void post() {

    }

    @Override
    protected ElasticsearchManager manager() {
        return this.simpleElasticsearchManager;
    }
}
