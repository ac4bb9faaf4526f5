/*
 * Declares sending an FSMessage to a list of user ids and deleting a sent message by group id and
 * message id. The replies reuse QWResponse as their payload type, as DdMessageService and
 * MessageService do.
 */
package com.teldatro.messagehub.plugins.kernel.service;

import com.teldatro.messagehub.plugins.bridge.FSMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.fs.FSMessage;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import java.util.List;

/**
 * The service that FsMessageServiceImpl implements.
 */
public interface FsMessageService {

    List<MessageReply<QWResponse>> sendMessageToUser(List<Integer> usersIds, FSMessage mo, MsgContext<FSMsg> msgMsgContext);

    Boolean deleteFsMessage(Integer groupId, String messageId);
}
