/*
 * Meta-annotation that makes Spring register the annotated class or bean method only when
 * JobClientCondition matches; runtime retention lets Spring read it.
 */
package com.teldatro.messagehub.sdk.job;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Conditional({JobClientCondition.class})
public @interface JobClientActive {
}
