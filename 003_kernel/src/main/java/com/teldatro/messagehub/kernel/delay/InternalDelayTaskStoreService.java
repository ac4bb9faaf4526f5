/*
 * Contract for persisting a delay task and returning a long result.
 */
package com.teldatro.messagehub.kernel.delay;

import com.teldatro.messagehub.kernel.model.entity.DelayTask;

public interface InternalDelayTaskStoreService {

    /**
     * 持久化延时任务
     */
    long save(DelayTask delayTask);
}
