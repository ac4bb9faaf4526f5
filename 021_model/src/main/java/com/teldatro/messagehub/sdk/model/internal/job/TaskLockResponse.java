/*
 * Whether a task lock was taken; a primitive, so it is false when absent.
 */
package com.teldatro.messagehub.sdk.model.internal.job;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

@Data
public class TaskLockResponse implements Model {
    private boolean success;
}
