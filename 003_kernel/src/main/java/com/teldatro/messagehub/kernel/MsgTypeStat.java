/*
 * Lombok data holder pairing a message code with its unread count.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

@Data
public class MsgTypeStat implements Model {

    private String msgCode;

    private long unreadCount;

}
