/*
 * Maps one row of tb_delay_message, a message task with a group, a shard and a trigger time in
 * milliseconds, plus an env column.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.Version;
import lombok.Data;

@TableName(value = "tb_delay_message")
@Data
public class DelayTask {

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, which is filled back into id
     * after an insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String msgTaskId;

    /**
     * The name is wrapped in backticks because GROUP is a reserved SQL keyword.
     */
    @TableField(value = "`group`")
    private String group;

    private int shard;

    private long triggerTimeMs;

    private int delFlag;

    /**
     * When optimistic locking is enabled, updates match on this value and increment it.
     */
    @Version
    private int version;

    private String env;



}
