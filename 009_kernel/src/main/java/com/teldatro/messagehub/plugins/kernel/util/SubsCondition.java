/*
 * Spring condition that enables a bean only when the MESSAGEHUB_SUBS_ACTIVE property selects it.
 * An unset or empty property disables such beans, and ALL in any letter case enables them.
 * Otherwise the bean's @ConditionOnSubs value must appear in the property.
 */
package com.teldatro.messagehub.plugins.kernel.util;

import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.annotation.MergedAnnotation;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * 过滤消息总线订阅插件激活条件（配置文件：MESSAGEHUB_SUBS_ACTIVE）
 */
public class SubsCondition implements Condition {

    private static final Logger log = LoggerFactory.getLogger(SubsCondition.class);

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        String activeSubs = context.getEnvironment().getProperty("MESSAGEHUB_SUBS_ACTIVE");
        if (Util.isEmpty(activeSubs)) {
            log.warn("[off] inactive bean class: " + metadata.toString());
            return false;
        }
        if (activeSubs.equalsIgnoreCase("ALL")) {
            log.warn("[all] active bean class: " + metadata.toString());
            return true;
        }
        MergedAnnotation<ConditionOnSubs> condition = metadata.getAnnotations().get(ConditionOnSubs.class);
        // An empty annotation value disables the bean even when the property is set.
        String subs = (String) condition.getValue("value").orElse(null);
        if (Util.isEmpty(subs)) {
            log.warn("[off] inactive bean class: " + metadata.toString());
            return false;
        }

        // This is a plain substring test, so a property of SMS,MAIL activates a bean annotated
        // MAIL without any list parsing.
        if (activeSubs.contains(subs)) {
            log.warn("[" + subs + "] active bean class: " + metadata.toString());
            return true;
        } else {
            return false;
        }
    }
}
