/*
 * Hands the injected ILMElasticsearchManager to the singleton holder once the bean has been
 * constructed, so the holder's lookups work afterwards.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.messagehub.es7x.ILMElasticsearchManager;

import jakarta.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserMessageElasticsearchManagerRegister {

    @Autowired
    private ILMElasticsearchManager ilmElasticsearchManager;

    @PostConstruct
    private void post() {
        UserMessageElasticsearchManager.getOrCreate().register(ilmElasticsearchManager);
    }
}
