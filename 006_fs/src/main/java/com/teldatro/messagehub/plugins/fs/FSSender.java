/*
 * Defines the delivery contract that FSInStream passes to each FSSubscriber.
 */
package com.teldatro.messagehub.plugins.fs;

import com.teldatro.messagehub.plugins.bridge.FSMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;

import java.util.List;

public interface FSSender {
    /**
     * Takes the bridge FSMessage, not this package's one, and returns a list of QWResponse-typed
     * replies.
     */
    List<MessageReply<QWResponse>> send(List<Integer> receiverList, com.teldatro.messagehub.plugins.bridge.fs.FSMessage message, MsgContext<FSMsg> context);
    boolean revert(String msgTraceId);
}
