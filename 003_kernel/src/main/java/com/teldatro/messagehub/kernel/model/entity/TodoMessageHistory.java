package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

/**
 * A completed todo, moved out of is_todo_message.
 */
@TableName("is_todo_message_history")
public class TodoMessageHistory extends TodoMessage {

    /**
     * A column of the history table (not of is_todo_message); read and set through TodoMessage's accessors.
     */
    @TableField("complete_time")
    private LocalDateTime completeTime;
}
