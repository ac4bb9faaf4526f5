/*
 * Single operation pairing a LocalDateTime expiry with a list of Long ids.
 */
package com.teldatro.messagehub.kernel.service;

import java.time.LocalDateTime;
import java.util.List;

public interface DeleteExpiredTodoMsgDelayTaskService {

    void delay(LocalDateTime expiredTime, List<Long> ids);
}
