/*
 * Builds a new Spring context for each value of MESSAGEHUB_SUBS_ACTIVE and checks which of the two
 * ConditionOnSubs beans in Plugins get registered. start puts the value into the environment,
 * registers Plugins and refreshes, and each case closes its context through try-with-resources.
 */
package com.teldatro.messagehub.plugins;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.MapPropertySource;

import java.util.Map;

/**
 * Which plugin beans MESSAGEHUB_SUBS_ACTIVE switches on.
 */
class SubsConditionTest {

    @Configuration
    static class Plugins {
        @Bean
        @ConditionOnSubs("MAIL")
        String mail() {
            return "mail";
        }

        @Bean
        @ConditionOnSubs("JG")
        String jg() {
            return "jg";
        }
    }

    private static AnnotationConfigApplicationContext start(String active) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Null leaves the property out entirely, which is the case where neither bean may exist.
        if (active != null) {
            // addFirst gives this source priority over system properties and environment variables
            // of the same name. It is added before register and refresh so that the conditions
            // already see it.
            context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", Map.of("MESSAGEHUB_SUBS_ACTIVE", active)));
        }
        context.register(Plugins.class);
        context.refresh();
        return context;
    }

    @Test
    void allListsAndUnset() {
        try (AnnotationConfigApplicationContext all = start("ALL")) {
            assertTrue(all.containsBean("mail") && all.containsBean("jg"));
        }
        // JG is in the list, so jg exists; MAIL is not, so mail is absent. SMS names no bean in
        // Plugins.
        try (AnnotationConfigApplicationContext list = start("[JG,SMS]")) {
            assertTrue(list.containsBean("jg"));
            assertFalse(list.containsBean("mail"));
        }
        try (AnnotationConfigApplicationContext unset = start(null)) {
            assertFalse(unset.containsBean("mail") || unset.containsBean("jg"));
        }
    }
}
