package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * Links a message type to one of its push templates.
 */
@Data
@TableName("tb_message_type_vs_push_template")
public class MessageTypeVsPushTemplate {

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private Integer messageTypeId;
    private Integer messagePushTemplateId;
}
