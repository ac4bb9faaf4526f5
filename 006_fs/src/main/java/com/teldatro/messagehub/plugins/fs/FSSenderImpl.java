/*
 * Sends FS messages by passing the user ids, message and context straight to FsMessageService and
 * returning its replies unchanged. Revert requests get false for any message id.
 */
package com.teldatro.messagehub.plugins.fs;

import com.teldatro.messagehub.plugins.bridge.FSMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.FsMessageService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ConditionOnSubs("FS")
@Component
public class FSSenderImpl implements FSSender{

    @Autowired
    private FsMessageService fsMessageService;

    @Override
    public List<MessageReply<QWResponse>> send(List<Integer> users, com.teldatro.messagehub.plugins.bridge.fs.FSMessage message, MsgContext<FSMsg> msgMsgContext) {
        // FSSubscriber loops over this list to publish each reply, so the service must return a
        // list rather than null.
        return fsMessageService.sendMessageToUser(users, message, msgMsgContext);
    }

    @Override
    public boolean revert(String messageId) {
        // No lookup is made; callers always get false.
        return false;
    }
}
