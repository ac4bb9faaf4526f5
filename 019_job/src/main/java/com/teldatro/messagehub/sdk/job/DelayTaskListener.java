package com.teldatro.messagehub.sdk.job;

/**
 * Callback receiving a task id and its JobLog, reporting execution outcome.
 */
public interface DelayTaskListener {


    /**
     * 监听任务是否执行成功
     * @param taskId
     * @param jobLog
     */
    void on(String taskId,JobLog jobLog);
}
