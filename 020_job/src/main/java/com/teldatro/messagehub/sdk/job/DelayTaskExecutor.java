/*
 * Contract for running a delayed task addressed by a URI, plus a URI-building helper.
 */
package com.teldatro.messagehub.sdk.job;

public interface DelayTaskExecutor {
    public void execute(String uri, String args, JobLog jobLog);

    public static String springBean(String bean, String appName) {
        return "app://" + appName + "/" + bean;
    }
}
