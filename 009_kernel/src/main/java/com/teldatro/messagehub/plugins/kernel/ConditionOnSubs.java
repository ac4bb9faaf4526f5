/*
 * Marks a type or bean method so that Spring registers it only when SubsCondition matches; each
 * use must supply the single required value string.
 */
package com.teldatro.messagehub.plugins.kernel;

import com.teldatro.messagehub.plugins.kernel.util.SubsCondition;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Conditional(SubsCondition.class)
public @interface ConditionOnSubs {

    String value();

}
