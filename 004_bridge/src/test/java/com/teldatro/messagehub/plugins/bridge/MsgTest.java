/*
 * Tests that a bridge message read from JSON finds a message id for each recipient in its head
 * maps, and that MessageReply sets its status and builds its id list.
 */
package com.teldatro.messagehub.plugins.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.sdk.model.Subs;

import java.util.List;

import org.junit.jupiter.api.Test;

class MsgTest {

    /**
     * The head maps user ids, mail addresses and phones to message ids; the user key is the string
     * "7", but it is looked up with the int 7.
     */
    private static final String JSON = """
            {"msgTraceId":"tr-1","taskId":"task-1","subs":"SMS",
             "head":{"USER_ID_MSG_ID_KEY":{"7":"m7"},"MAIL_MSG_ID_KEY":{"a@b.c":"m-mail"},"PHONE_MSG_ID_KEY":{"138":"m-phone"}},
             "body":{"phone":"138","args":["1","2"]}}""";

    @Test
    void messageIdsAreLookedUpByRecipient() {
        SMSMsg msg = JSONAccessor.impl().read(JSON, SMSMsg.class);
        assertEquals("m7", msg.msgIdByUser(7));
        // A user missing from the map gives null.
        assertNull(msg.msgIdByUser(8));
        assertEquals("m-mail", msg.msgIdByMail("a@b.c"));
        assertEquals("m-phone", msg.msgIdByPhone(msg.getBody().getPhone()));
        assertEquals(Subs.SMS, msg.getSubs());

        // A head without any of the keys also gives null instead of failing.
        MailMsg noHeadKeys = JSONAccessor.impl().read("{\"head\":{}}", MailMsg.class);
        assertNull(noHeadKeys.msgIdByMail("a@b.c"));
    }

    @Test
    void repliesKeepNonEmptyIdsAndTheirStatus() {
        // Empty and null ids are dropped, so m1, "", null and m2 keep only m1 and m2, and status
        // is 1.
        MessageReply<Object> success = MessageReply.success(Subs.MAIL, "tr", "task", "m1", "", null, "m2");
        assertEquals(1, success.getStatus());
        assertEquals(List.of("m1", "m2"), success.getMsgIdList());
        // Appended ids go at the end of the list.
        success.append("m4");
        assertEquals(List.of("m1", "m2", "m4"), success.getMsgIdList());
        // A failure has status -1 and an empty id list that still accepts appended ids.
        MessageReply<Object> fail = MessageReply.fail(Subs.MAIL, "tr", "task");
        assertEquals(-1, fail.getStatus());
        assertEquals(List.of(), fail.getMsgIdList());
        fail.append("m3");
        assertEquals(List.of("m3"), fail.getMsgIdList());
    }
}
