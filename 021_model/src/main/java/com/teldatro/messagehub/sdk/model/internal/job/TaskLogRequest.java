/*
 * A request type with no fields of its own: equality, hashing and text ignore any state inherited
 * from the transport base class and depend only on the runtime type.
 */
package com.teldatro.messagehub.sdk.model.internal.job;

import com.teldatro.kernel.shared.vclient.Client2ServerTransport;

/*
 * 任务执行日志
 */
public class TaskLogRequest extends Client2ServerTransport.TaskLogRequest {

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskLogRequest)) return false;
        TaskLogRequest other = (TaskLogRequest) o;
        // Asking the other object lets a subclass that overrides canEqual refuse equality, which
        // keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TaskLogRequest;
    }

    @Override
    public int hashCode() {
        // The constant matches equals, which treats every instance as equal.
        return 1;
    }

    @Override
    public String toString() {
        return "TaskLogRequest()";
    }
}
