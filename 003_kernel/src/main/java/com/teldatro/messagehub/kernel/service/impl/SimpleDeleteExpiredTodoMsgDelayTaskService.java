package com.teldatro.messagehub.kernel.service.impl;

import com.teldatro.messagehub.kernel.service.DeleteExpiredTodoMsgDelayTaskService;
import com.teldatro.messagehub.kernel.service.TodoMsgServiceV2;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class SimpleDeleteExpiredTodoMsgDelayTaskService implements DeleteExpiredTodoMsgDelayTaskService {

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Lazy
    @Autowired
    private TodoMsgServiceV2 todoMsgServiceV2;

    /**
     * Deletes the todos that are still expired at the time (at once when it has passed).
     */
    @Override
    public void delay(LocalDateTime time, List<Long> todoMsgIdList) {
        // The delay is measured from now in milliseconds. A time already passed gives a negative
        // delay, which the executor runs at once; five seconds ago gives -5000 ms. Jobs share one
        // thread, so a slow deletion holds back later ones.
        executor.schedule(() -> todoMsgServiceV2.deleteTodoMessageIfExpired(todoMsgIdList),
                Duration.between(LocalDateTime.now(), time).toMillis(), TimeUnit.MILLISECONDS);
    }
}
