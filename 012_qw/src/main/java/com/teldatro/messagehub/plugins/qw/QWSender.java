/*
 * Contract for delivering a QW message to a list of user ids. It returns a list of MessageReply
 * results, which QWSubscriber publishes one by one, and it also offers a revert operation keyed by
 * message id.
 */
package com.teldatro.messagehub.plugins.qw;

import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.QWMsg;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.module.QWMessage;

import java.util.List;

public interface QWSender {

    List<MessageReply<QWResponse>> send(List<Integer> users, QWMessage qwMessage, MsgContext<QWMsg> msgMsgContext);

    boolean revert(String messageId);
}
