/*
 * Extends the transport's TaskLogResponse with no fields of its own, so any two instances compare
 * equal, share one hash code and print the same text, without checking inherited state.
 */
package com.teldatro.messagehub.sdk.model.internal.job;

import com.teldatro.kernel.shared.vclient.Client2ServerTransport;

public class TaskLogResponse extends Client2ServerTransport.TaskLogResponse 
{

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskLogResponse)) return false;
        final TaskLogResponse other = (TaskLogResponse)o;
        // A subclass that overrides canEqual can refuse equality here, which keeps equals
        // symmetric across the hierarchy.
        if (!other.canEqual(this)) return false;
        return true;
    }
    
    protected boolean canEqual(final Object other) {
        return other instanceof TaskLogResponse;
    }
    
    @Override
    public int hashCode() {
        // A constant hash agrees with equals, since every instance is equal to every other.
        return 1;
    }
    
    @Override
    public String toString() {
        return "TaskLogResponse()";
    }
}
