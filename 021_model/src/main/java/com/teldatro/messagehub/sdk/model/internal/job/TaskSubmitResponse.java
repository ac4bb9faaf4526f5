/*
 * Whether a task was accepted for running, with a text that describes the outcome.
 */
package com.teldatro.messagehub.sdk.model.internal.job;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

@Data
public class TaskSubmitResponse implements Model {
    private boolean submitted;
    private String desc;
}
