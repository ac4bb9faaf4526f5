/*
 * Mutable data holder for one message record; Lombok @Data generates getters, setters, equals,
 * hashCode and toString over every field, and the class implements the shared Model type.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class MessageModel implements Model {

    private String id;

    private String taskId;

    private String msgGroup;

    private Integer userId;

    private String msgTypeCode;

    private LocalDateTime readTime;

    private String content;

    private String title;

    /**
     * Primitive, unlike most fields here, so a new instance holds 0 rather than null; delFlag and
     * readFlag behave the same way.
     */
    private long numId;

    private Integer createBy;

    private Integer modifyBy;

    private LocalDateTime modifyAt;

    private LocalDateTime createAt;

    private Integer groupId;

    private int delFlag;

    private int readFlag;

    private String category;

    private String objectType;

    private String crmObjectType;

    private Long objectId;

    private String objectIds;

    private Long subId;

    private String i18nKey;

    private String i18nParam;

    private String description;

    private Long sendUserId;

}
