/*
 * Implements QWSender by passing send straight to MessageServiceImpl.sendMessageToUser. The user
 * ids, the kernel-module QWMessage and the message context are passed through as given, and the
 * resulting reply list is returned unchanged.
 */
package com.teldatro.messagehub.plugins.qw;

import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.QWMsg;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.module.QWMessage;
import com.teldatro.messagehub.plugins.kernel.service.serviceImpl.MessageServiceImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@ConditionOnSubs("QW")
public class QWSenderImpl implements QWSender{
    /**
     * Injected by the concrete MessageServiceImpl type rather than an interface, so a bean
     * assignable to that class must exist in the context or startup fails.
     */
    @Autowired
    private MessageServiceImpl wweiXinMessageService;
    @Override
    public List<MessageReply<QWResponse>> send(List<Integer>users, QWMessage qwMessage, MsgContext<QWMsg> msgMsgContext) {
        return wweiXinMessageService.sendMessageToUser(users,qwMessage,msgMsgContext);
    }

    @Override
    public boolean revert(String messageId) {
        return false;
    }
}
