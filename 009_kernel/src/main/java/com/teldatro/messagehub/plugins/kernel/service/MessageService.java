/*
 * Declares the execution check, sending, reply building and deletion of QWMessage messages.
 * sendMessageToUser and resultList both produce MessageReply lists typed by QWResponse.
 */
package com.teldatro.messagehub.plugins.kernel.service;

import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.QWMsg;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.module.QWMessage;
import java.util.List;

/**
 * The service that MessageServiceImpl implements.
 */
public interface MessageService {

    Boolean checkExecution(String category, String objectType, Integer objectId);

    List<MessageReply<QWResponse>> sendMessageToUser(List<Integer> userIds, QWMessage mo, MsgContext<QWMsg> msgContext);

    /**
     * Takes an existing reply list together with a message id, user ids and an error description,
     * and returns a list of the same reply type.
     */
    List<MessageReply<QWResponse>> resultList(List<MessageReply<QWResponse>> messageReplies, MsgContext<QWMsg> msgContext, String messageId, List<Integer> userId, String errorDesc);

    Boolean deleteQWMessage(Integer groupId, String messageId);

    Boolean deleteBatchQWMessage(Integer groupId, List<String> messageIds);
}
