/*
 * Result of a message lookup, built through the two static factories: exist tells whether messages
 * came back and messageList carries them, each Message holding an id, a delete flag and three
 * further id strings.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;
import com.teldatro.kernel.shared.Util;
import lombok.Data;

import java.util.List;

@Data
public class MessageResponse implements Model {

    private boolean exist;

    private List<Message> messageList;

    /**
     * messageList is left null here.
     */
    public static MessageResponse notExist() {
        MessageResponse messageResponse = new MessageResponse();
        messageResponse.setExist(false);
        return messageResponse;
    }

    public static MessageResponse exist(List<Message> messageList) {
        MessageResponse messageResponse = new MessageResponse();
        // exist follows Util.isNotEmpty(messageList) rather than being set to true, and the list
        // is stored as passed, not copied.
        messageResponse.setExist(Util.isNotEmpty(messageList));
        messageResponse.setMessageList(messageList);
        return messageResponse;
    }

    @Data
    public static class Message {

        private String id;

        private int delFlag;

        private String qwMsgId;

        private String ddMsgId;

        private String fsMsgId;

        /**
         * Only delFlag 1 counts as deleted; 0 or any other value reads as not deleted.
         */
        public boolean deleted() {
            return this.delFlag == 1;
        }
    }
}
