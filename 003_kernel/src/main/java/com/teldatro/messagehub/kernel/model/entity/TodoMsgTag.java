package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * A todo tag: its content and the content's md5.
 */
@Data
@TableName("is_todo_message_tag")
public class TodoMsgTag {

    @TableId(value = "id", type = IdType.INPUT)
    private Long id;
    private String md5;
    private String content;
}
