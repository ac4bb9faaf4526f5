/*
 * MyBatis-Plus entity for tb_cron_message_history, one row per recorded trigger: a trigger time in
 * milliseconds, a long refId, and a creation timestamp.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * <p>
 * 调度历史
 * </p>
 */
@Data
@TableName("tb_cron_message_history")
public class CronMessageHistory {

    /**
     * Assigned by database auto-increment when the row is inserted.
     */
    @TableId(value = "id",type = IdType.AUTO)
    private Long id;
    /**
     * 调度时间
     */
    private long triggerTimeMs;
    /**
     * 任务时间表记录ID
     */
    private long refId;
    /**
     * 创建时间
     */
    private LocalDateTime createAt;
}
