/*
 * Contract for sending a DDMessage to a list of user IDs and for withdrawing a sent message by its
 * ID. DDSubscriber calls send and publishes each returned MessageReply, whose payload type is
 * QWResponse.
 */
package com.teldatro.messagehub.plugins.dd;

import com.teldatro.messagehub.plugins.bridge.DDMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.dd.DDMessage;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;

import java.util.List;

public interface DDSender {

    /**
     * 发送DD消息
     *
     * @param userIds    用户ID列表
     * @param ddMessage  消息体对象，参见具体类
     * @param msgContext 上下文
     * @return 发送结果列表
     */

    List<MessageReply<QWResponse>> send(List<Integer> userIds, DDMessage ddMessage, MsgContext<DDMsg> msgContext);

    /**
     * 撤消DD消息
     */
    boolean revert(String messageId);

}
