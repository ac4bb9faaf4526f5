/*
 * Maps one row of tb_delay_message_history through MyBatis-Plus, with Lombok generating the
 * accessors, equals, hashCode and toString; it has the delay task's scheduling columns but no env
 * column.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.Version;
import lombok.Data;

@TableName(value = "tb_delay_message_history")
@Data
public class DelayMessageHistory {

    /**
     * With IdType.INPUT, MyBatis-Plus generates no key, so id must be set before an insert.
     */
    @TableId(value = "id", type = IdType.INPUT)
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
     * When MyBatis-Plus optimistic locking is enabled, an update matches on this value and writes
     * it back plus one, so a stale copy updates no rows.
     */
    @Version
    private int version;

}
