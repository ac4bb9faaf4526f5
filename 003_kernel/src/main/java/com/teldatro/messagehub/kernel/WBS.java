package com.teldatro.messagehub.kernel;

/**
 *      1xxx 小安服务
 *      5xxx user服务事件通知
 */
public interface WBS {
    /**
     * Codes are strings; C_ATTR is the only 1xxx one, the rest run 5001 to 5006.
     */
    String C_ATTR = "1006"; // 形象点
    String USER_EVENT_NOTIFY = "5001"; // 用户事件通知
    String TOP_ATTR = "5002"; // 重要工作
    String FLOAT_ATTR = "5003"; // 浮动显示
    String MSG_UNREAD_ATTR = "5004"; // 消息未処理
    String TODOMSG_UNDONE_ATTR = "5005"; // 待办未処理
    String USER_EVENT_TODO_NOTIFY = "5006"; // 用户事件待办通知
}
