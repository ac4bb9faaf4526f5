package com.teldatro.messagehub.kernel;

import com.teldatro.messagehub.sdk.job.DelayTaskListener;
import com.teldatro.messagehub.sdk.job.JobLog;

import org.springframework.stereotype.Component;

/**
 * A caller's delay task (the README's example): the job server submits it as
 * DelayTaskExecutor.springBean("countdown", "messagehub-control"); its args are a number of
 * steps, one every half second, each written to the task's log.
 */
@Component("countdown")
public class CountdownListener implements DelayTaskListener {

    @Override
    public void on(String taskId, JobLog jobLog) {
        int steps = Integer.parseInt(taskId);
        for (int i = steps; i > 0; i--) {
            jobLog.log("countdown " + i + " of " + steps);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
