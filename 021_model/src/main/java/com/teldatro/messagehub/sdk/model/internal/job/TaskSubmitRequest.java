/*
 * Lombok bean carrying a cron task id, its history id, a uri and an args string.
 */
package com.teldatro.messagehub.sdk.model.internal.job;

import com.teldatro.kernel.shared.Model;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class TaskSubmitRequest implements Model {
	private long cronTaskHistoryId;
	private long cronTaskId;
	private String uri;
	private String args;
}
