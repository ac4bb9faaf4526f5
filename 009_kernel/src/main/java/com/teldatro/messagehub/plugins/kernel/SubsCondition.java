/*
 * A Spring condition that registers a bean only when its channel is switched on in the
 * MESSAGEHUB_SUBS_ACTIVE environment property. An empty property disables every such bean. ALL, in
 * any letter case, enables every one. Otherwise the value of the bean's ConditionOnSubs annotation
 * must appear in the property text.
 */
package com.teldatro.messagehub.plugins.kernel;

import com.teldatro.kernel.shared.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.annotation.MergedAnnotation;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class SubsCondition implements Condition {

    /**
     * 开关参数 MESSAGEHUB_SUBS_ACTIVE，从环境中读取。
     * 例如 MESSAGEHUB_SUBS_ACTIVE=[JG,MAIL,SMS]，或 ALL 表示全部启用；未配置则全部关闭。
     **/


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
        // An annotation without a value is treated as switched off.
        String subs = (String) condition.getValue("value").orElse(null);
        if (Util.isEmpty(subs)) {
            log.warn("[off] inactive bean class: " + metadata.toString());
            return false;
        }
        // This is a case-sensitive substring test on the raw property text, so brackets and
        // separators need no parsing; with a property of [JG,MAIL,SMS], the value MAIL matches
        // while mail does not.
        if (activeSubs.contains(subs)) {
            log.warn("["+subs+"] active bean class: " + metadata.toString());
            return true;
        }

        return false;
    }
}
