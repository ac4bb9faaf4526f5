/*
 * Holds the fields of an FS message as a Lombok @Data model, so accessors, equals, hashCode and
 * toString are generated.
 */
package com.teldatro.messagehub.plugins.fs;

import com.teldatro.kernel.shared.Model;

import java.util.Date;

import lombok.Data;

@Data
public class FSMessage implements Model {

    /**
     * OPTION_NOT and OPTION_YES are 0 and 1; optionState starts at OPTION_NOT.
     */
    public static int OPTION_NOT = 0;
    public static int OPTION_YES = 1;
    private Integer srcUserId;
    private Integer targetUserId;
    private String content;
    private String createTime;
    private Date endTime;
    private Integer objectId;
    private String objectIds;
    private Integer subId;
    private String objectUrl;
    /**
     * Unlike the other numeric defaults of 0, isExecutor starts at 1.
     */
    private Integer isExecutor = 1;
    private Integer optionState = 0;
    private Integer isAtAll;
    private Integer enterpriseId;
    private String i18nKey;
    private String i18nParam;
    private String title;
    private Integer isDeal;
    private String description;
    private Integer isTodoMessage = 0;
    private String details;
    private String titleName;
    private String weixinDescription;
    private Integer wStatus = 0;
    private Integer departmentId;
    private Integer mainType;
    private String jsonText;
    /**
     * Both send flags default to false, so an unset flag never reads as null.
     */
    private Boolean sendWeChat = false;
    private Boolean sendMandatoryReminderMessage = false;
    // 照片url
    private String pictureUrl;
    // 照片名称
    private String pictureName;
}
