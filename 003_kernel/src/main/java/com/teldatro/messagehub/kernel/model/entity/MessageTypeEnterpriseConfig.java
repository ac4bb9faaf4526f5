/*
 * Maps a tb_message_type_enterprise_config row, with the channel switches inherited from
 * MessageTypePushConfig and included in equality.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * An enterprise's (group's) channel switches for one message type.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("tb_message_type_enterprise_config")
public class MessageTypeEnterpriseConfig extends MessageTypePushConfig {

    /**
     * The database assigns this id on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private Integer groupId;
    private Integer messageTypeId;
    private int pushFrequencyTime;
    /**
     * MsgConfigSharedServiceImpl reads only rows whose delFlag is 0.
     */
    private int delFlag;
}
