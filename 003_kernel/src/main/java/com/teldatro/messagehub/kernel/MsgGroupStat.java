package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Model;
import lombok.Data;
import lombok.ToString;

/**
 * 消息类型分组统计
 */
@ToString
@Data
public class MsgGroupStat implements Model {

    /**
     * 消息类型分组编码
     */
    private String msgGroupCode;

    /**
     * 未读消息数量
     */
    private long unreadCount;

    /**
     * 重要消息未读数量
     */
    private long importantUnreadCount;
}
