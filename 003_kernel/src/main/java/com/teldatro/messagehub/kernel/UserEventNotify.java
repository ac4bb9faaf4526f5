package com.teldatro.messagehub.kernel;

public interface UserEventNotify {

    void notifyUserOnMsg(Integer userId,
                         Integer messageId,
                         String msgCode,
                         Operation operation);

    void notifyUserOnTodoMsg(Integer userId,
                             Integer messageId,
                             Long todoMsgId,
                             Operation operation);

    enum Operation {
        CREATE, UPDATE, DELETE
    }
}
