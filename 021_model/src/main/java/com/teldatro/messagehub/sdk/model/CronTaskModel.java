package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

/**
 * 定时通知任务信息
 */
@Data
public class CronTaskModel implements Model {
    /**
     * 定时任务名称
     */
    private String name;

    /**
     * 消息类型编码
     */
    private String msgTypeCode;

    /**
     * 消息唯一标识
     */
    private String msgTraceId;

    /**
     * cron 表达式
     */
    private String cron;
}
