/*
 * Maps a push template row that holds a third-party template code, a notification type, audit
 * fields, title and content templates in four language variants, and a template engine name. The
 * ruleId field is marked exist = false, so MyBatis-Plus never reads it from or writes it to the
 * table, and only code sets it.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 发信模板
 */
@TableName("tb_message_push_template")
@Data
public class MessagePushTemplate {

    /**
     * The key comes from the database's auto-increment.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 第三方平台的模板id
     */
    private String thirdTemplateCode;

    /**
     * 消息通知类型
     */
    private int type;

    private LocalDateTime createAt;

    private LocalDateTime modifyAt;

    /**
     * createBy and modifyBy are Integer, so they stay null when unset, while the primitive type
     * and delFlag default to 0.
     */
    private Integer createBy;

    private Integer modifyBy;

    private int delFlag;

    /**
     * Each language variant has one content template here and one matching title template below.
     */
    private String contentTemplateCn;

    private String contentTemplateTw;

    private String contentTemplateIndonesia;

    private String contentTemplateEn;

    private String titleTemplateCn;

    private String titleTemplateTw;

    private String titleTemplateIndonesia;

    private String titleTemplateEn;

    /**
     * 消息的触发id
     */
    @TableField(exist = false)
    private String ruleId;

    /**
     * 模板引擎
     */
    private String templateEngine;


}
