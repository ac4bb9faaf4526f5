/*
 * Persists delay tasks through the mapper after stamping each with the delay-job group and a shard
 * picked round-robin from a shared counter.
 */
package com.teldatro.messagehub.kernel.delay;

import com.teldatro.messagehub.kernel.mapper.DelayTaskMapper;
import com.teldatro.messagehub.kernel.model.entity.DelayTask;
import com.teldatro.messagehub.sdk.model.internal.ShardGroup;

import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SimpleInternalDelayTaskStoreService implements InternalDelayTaskStoreService {

    /**
     * Both values come from the delay-job shard group and are read once at class load.
     */
    private static final int shardCount = ShardGroup.DELAY_JOB.getShardCount();

    private static final String group = ShardGroup.DELAY_JOB.getGroupName();

    /**
     * Static, so every instance shares one rotation.
     */
    static final AtomicLong count = new AtomicLong();

    @Autowired
    private DelayTaskMapper delayTaskMapper;

    @Override
    public long save(DelayTask delayTask) {
        delayTask.setGroup(group);
        // The counter is incremented before the modulo, so with four shards the first saves get
        // shards 1, 2, 3, 0.
        delayTask.setShard((int)(count.incrementAndGet() % shardCount));
        delayTaskMapper.insert(delayTask);
        // The id is read back from the task object after the insert.
        return delayTask.getId();
    }

}
