/*
 * Declares a single method that maps a Spring bean name to a string.
 */
package com.teldatro.messagehub.sdk.job;

public interface SpringBeanUriGetter {

    String springBean(String beanName);
}
