/*
 * Works as the same proxy adapter for the ILM variant: manager() returns the injected
 * SimpleILMElasticsearchManager. The class also declares ILMElasticsearchManager so it fits where
 * that type is expected.
 */
package com.teldatro.messagehub.es7x;

import jakarta.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpringILMElasticsearchManager extends ElasticsearchManagerProxy implements ILMElasticsearchManager {

    private static final Logger log = LoggerFactory.getLogger(SpringILMElasticsearchManager.class);

    /**
     * Fixed at construction; manager() hands out this same instance on each call.
     */
    private final SimpleILMElasticsearchManager simpleIlmElasticsearchManager;

    public SpringILMElasticsearchManager(SimpleILMElasticsearchManager simpleIlmElasticsearchManager) {
        this.simpleIlmElasticsearchManager = simpleIlmElasticsearchManager;
    }

    @PostConstruct
    private void post() {

    }

    @Override
    protected ElasticsearchManager manager() {
        return this.simpleIlmElasticsearchManager;
    }
}
