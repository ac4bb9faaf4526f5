/*
 * Row of table tb_template, marked deprecated, mapped by MyBatis-Plus with Lombok-generated
 * accessors; each row holds four language text columns plus audit fields.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@Deprecated
@TableName("tb_template")
public class Template {

    /**
     * IdType.INPUT means no key is generated, so the caller must set it before insert.
     */
    @TableId(type = IdType.INPUT, value = "template_key")
    private String templateKey;

    private LocalDateTime createAt;
    private LocalDateTime modifyAt;

    private Integer createBy;
    private Integer modifyBy;

    /**
     * Primitive int, so an unset flag reads 0, not null.
     */
    private int delFlag;

    private String templateCn;
    private String templateTw;
    private String templateIndonesia;
    private String templateEn;

    private String templateEngine;
}
