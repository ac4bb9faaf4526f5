/*
 * Row of table tb_ding_ding_todolist; primitive int columns default to 0 when unset.
 */
package com.teldatro.messagehub.plugins.kernel.module;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("tb_ding_ding_todolist")
public class DingDingTodoList {

    /**
     * IdType.INPUT means MyBatis-Plus generates no key, so callers must set id before inserting.
     */
    @TableId(value = "id", type = IdType.INPUT)
    private Long id;

    private int created;

    private int completed;

    private int deleted;

    private String dingDingId;

    private int delFlag;

    private Integer groupId;

    private String toUserUnionId;

}
