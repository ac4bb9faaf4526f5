/*
 * Row of table is_todo_message_event_trace, mapped by MyBatis-Plus with Lombok accessors.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("is_todo_message_event_trace")
public class TodoMsgEventTrace {

    /**
     * The caller must set the id before insert; INPUT generates none.
     */
    @TableId(type = IdType.INPUT, value = "id")
    private Long id;

    /**
     * These three fields are primitive, so they start at 0.
     */
    private int created;
    private int completed;
    private int deleted;
}
