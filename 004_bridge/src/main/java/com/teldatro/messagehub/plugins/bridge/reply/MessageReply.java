/*
 * Builds the reply for a dispatched message. The success and fail factories set the subscription,
 * trace id, task id and any non-empty message ids. They differ only in status, 1 or -1. append
 * adds ids afterwards, and response carries a typed payload.
 */
package com.teldatro.messagehub.plugins.bridge.reply;

import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.sdk.model.Subs;
import lombok.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Data
public class MessageReply<T> implements ReplyEvent  {

    public static <G> MessageReply<G> success(Subs subs, String msgTraceId, String taskId, String... msgId) {
        MessageReply<G> messageReply = new MessageReply<>();
        messageReply.setSubs(subs);
        messageReply.setMsgTraceId(msgTraceId);
        messageReply.setTaskId(taskId);
        // With no ids passed, the default empty list stays in place.
        if (msgId != null && msgId.length != 0) {
            // The ArrayList wrapper is needed because Stream.toList returns an unmodifiable list,
            // and append must still be able to add to it.
            messageReply.setMsgIdList(new ArrayList<>(Arrays.stream(msgId).filter(Util::isNotEmpty).toList()));
        }
        messageReply.setStatus(1);
        return messageReply;
    }

    public static <G> MessageReply<G> fail(Subs subs, String msgTraceId, String taskId, String... msgId) {
        MessageReply<G> messageReply = new MessageReply<>();
        messageReply.setSubs(subs);
        messageReply.setMsgTraceId(msgTraceId);
        messageReply.setTaskId(taskId);
        if (msgId != null && msgId.length != 0) {
            messageReply.setMsgIdList(new ArrayList<>(Arrays.stream(msgId).filter(Util::isNotEmpty).toList()));
        }
        messageReply.setStatus(-1);
        return messageReply;
    }

    /**
     * msgIdList must be non-null and mutable.
     */
    public void append(String msgId) {
        this.msgIdList.add(msgId);
    }

    private String msgTraceId;
    private String taskId;
    private List<String> msgIdList = new ArrayList<>();
    private int status;
    private String desc;
    private Subs subs;
    private T response;
}
