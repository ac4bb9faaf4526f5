/*
 * Maps a tb_message_type row: the type's parent, code and name, title and content templates in
 * four languages, the template engine, a catalogue version and a delete flag.
 */
package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A message type of the catalogue; its id is the type's order id.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("tb_message_type")
public class MessageType extends MsgCfEntity {

    /**
     * IdType.INPUT means the database never generates this id, so it must be set before insert.
     */
    @TableId(value = "id", type = IdType.INPUT)
    private Integer id;
    private Integer parentId;
    private String code;
    private String name;
    private String titleTemplateCn;
    private String titleTemplateTw;
    private String titleTemplateEn;
    private String titleTemplateIndonesia;
    private String contentTemplateCn;
    private String contentTemplateTw;
    private String contentTemplateEn;
    private String contentTemplateIndonesia;
    private String templateEngine;
    /**
     * The catalogue version, whose highest value MessageTypeMapper.maxVer reads.
     */
    private int ver;
    private int delFlag;

    /**
     * exist = false keeps this field out of generated SQL, so it is held only in memory.
     */
    @TableField(exist = false)
    private int pushFrequencyTime;
}
