/*
 * Pairs one message code with its unread count and a list of user messages, as a Lombok data
 * model.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.kernel.model.es.UserMessage;

import java.util.List;

import lombok.Data;

@Data
public class MsgTypeTopN implements Model {
    private String msgCode;
    private long unreadCount;
    private List<UserMessage> userMessageList;
}
