/*
 * Service contract for one batch operation on to-do message ids.
 */
package com.teldatro.messagehub.kernel.service;

import java.util.List;

public interface TodoMsgJobService {

    /**
     * 将待办表 消息 变成已逻辑删除
     */
    void moveCompleted2Del(List<Long>  deleteTodoMsgIds);


}
