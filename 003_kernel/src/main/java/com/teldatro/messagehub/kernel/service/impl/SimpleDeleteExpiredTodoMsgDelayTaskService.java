package com.teldatro.messagehub.kernel.service.impl;

import com.teldatro.messagehub.kernel.service.DeleteExpiredTodoMsgDelayTaskService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SimpleDeleteExpiredTodoMsgDelayTaskService implements DeleteExpiredTodoMsgDelayTaskService {
    @Override
    public void delay(LocalDateTime time, List<Long> todoMsgIdList) {
    }
}
