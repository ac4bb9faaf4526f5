package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.Version;
import lombok.Data;

/**
 * <p>
 * 二级调度器调度时间表
 * </p>
 */
@Data
@TableName("tb_cron_message")
public class CronMessage {

    /**
     * id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 调度器组名
     */
    @TableField("`group`")
    private String group;

    /**
     * 分片值
     */
    private int shard;

    /**
     * 调度时间
     */
    private long triggerTimeMs;

    /**
     * 消息类型编码
     */
    private String msgTypeCode;

    /**
     * 消息任务id
     */
    private String msgTaskId;

    /**
     * cron表达式
     */
    private String cron;

    /**
     * 删除状态
     */
    private int delFlag;

    /**
     * 版本号
     */
    @Version
    private int version;

    /**
     * 环境
     */
    private String env;
}
