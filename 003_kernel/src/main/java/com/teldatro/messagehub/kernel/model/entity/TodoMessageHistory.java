package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;

/**
 * A completed todo, moved out of is_todo_message.
 */
@TableName("is_todo_message_history")
public class TodoMessageHistory extends TodoMessage {
}
