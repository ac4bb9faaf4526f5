package com.teldatro.messagehub.sdk.model.internal.job;

import com.teldatro.kernel.shared.vclient.Client2ServerTransport;

public class TaskLogResponse extends Client2ServerTransport.TaskLogResponse 
{

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskLogResponse)) return false;
        final TaskLogResponse other = (TaskLogResponse)o;
        // A subclass that overrides canEqual can refuse equality here, so equals stays symmetric
        // across the hierarchy.
        if (!other.canEqual(this)) return false;
        return true;
    }
    
    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof TaskLogResponse;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Constant because equals compares no fields, not even inherited ones; any two instances
        // are equal and must share a hash.
        return 1;
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        return "TaskLogResponse()";
    }
}
