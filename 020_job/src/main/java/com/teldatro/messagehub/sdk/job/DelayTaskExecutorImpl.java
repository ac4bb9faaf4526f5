package com.teldatro.messagehub.sdk.job;

import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Runs a task whose uri names a bean of this program ({@link DelayTaskExecutor#springBean}'s
 * {@code app://<app>/<bean>}): the bean is a {@link DelayTaskListener}, called with the task's args.
 */
@Component
@JobClientActive
public class DelayTaskExecutorImpl implements DelayTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DelayTaskExecutorImpl.class);

    @Autowired
    private BeanLookup beanLookup;

    @Override
    public void execute(String uri, String args, JobLog jobLog) {
        try {
            String bean = URI.create(uri).getPath().substring(1);
            if (!(beanLookup.lookup(bean) instanceof DelayTaskListener listener)) {
                throw new IllegalArgumentException("no DelayTaskListener bean: " + bean);
            }
            listener.on(args, jobLog);
        } catch (RuntimeException e) {
            log.error(uri + ": " + e.getMessage(), e);
            jobLog.log(uri + " > failed: " + e.getMessage());
        }
    }
}
