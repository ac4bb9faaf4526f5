package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * What a todo carries beyond its row; the id is the todo's.
 */
@Data
@TableName("is_todo_message_ext")
public class TodoMsgExt {

    @TableId(value = "id", type = IdType.INPUT)
    private Long id;
    private String linkUrl;
}
