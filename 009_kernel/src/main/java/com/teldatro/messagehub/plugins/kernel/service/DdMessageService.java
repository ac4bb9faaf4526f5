/*
 * Declares sending a DDMessage to a list of user ids and deleting a sent message by group id and
 * message id. The replies reuse QWResponse as their payload type, as FsMessageService and
 * MessageService do.
 */
package com.teldatro.messagehub.plugins.kernel.service;

import com.teldatro.messagehub.plugins.bridge.DDMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.dd.DDMessage;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import java.util.List;

/**
 * The service that DdMessageServiceImpl implements.
 */
public interface DdMessageService {

    List<MessageReply<QWResponse>> sendMessageToUser(List<Integer> usersIds, DDMessage mo, MsgContext<DDMsg> msgMsgContext);

    Boolean deleteDdMessage(Integer groupId,String messageId);
}
