package com.teldatro.messagehub.sdk.job;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * The job client is on unless the setting messagehub.job.client.active is false.
 */
public class JobClientCondition implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        return context.getEnvironment().getProperty("messagehub.job.client.active", Boolean.class, true);
    }
}
