/*
 * Spring implementation of DDSender that hands sending off to DdMessageServiceImpl.
 */
package com.teldatro.messagehub.plugins.dd;

import com.teldatro.messagehub.plugins.bridge.DDMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.dd.DDMessage;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.serviceImpl.DdMessageServiceImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ConditionOnSubs("DD")
@Component
public class DDSenderImpl implements DDSender {

    @Autowired
    private DdMessageServiceImpl ddMessageService;

    @Override
    public List<MessageReply<QWResponse>> send(List<Integer> userIds, DDMessage ddMessage, MsgContext<DDMsg> msgContext) {
        // Passes the user IDs, message body and context through unchanged. The returned list is
        // exactly what DDSubscriber iterates over to publish replies, so its size sets how many
        // reply records are written.
        return ddMessageService.sendMessageToUser(userIds, ddMessage, msgContext);
    }

    @Override
    public boolean revert(String messageId) {
        return false;
    }
}
