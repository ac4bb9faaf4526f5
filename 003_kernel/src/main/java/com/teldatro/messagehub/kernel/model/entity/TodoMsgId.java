package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * One row per link id handed out; the table's auto increment gives the id.
 */
@Data
@TableName("is_todo_message_id")
public class TodoMsgId {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private int stub;
}
