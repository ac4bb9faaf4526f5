/*
 * Mutable model of a third-party notification with private fields, Lombok getters and setters, and
 * equality over all fields. from0 fills it from the SDK type of the same simple name by copying
 * each field one for one.
 */
package com.teldatro.messagehub.plugins.bridge;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.teldatro.kernel.shared.Model;
import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import java.time.LocalDateTime;

@Getter
@Setter
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@EqualsAndHashCode
public class ThirdMessage implements Model {

    public static int OPTION_NOT = 0;

    public static int OPTION_YES = 1;

    Integer targetUserId;

    /**
     * Jackson reads and writes this as text shaped yyyy-MM-dd HH:mm:ss, taken in GMT+8.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    LocalDateTime endTime;

    String objectType;
    String category;
    Integer objectId;
    String objectIds;
    Integer subId;
    String objectUrl;
    Integer enterpriseId;
    String description;
    String details;
    String titleName;
    /**
     * This default of 0 and singleAdd's true last only until from0 runs, which copies source
     * values over them, nulls included.
     */
    Integer wStatus = 0;
    Integer departmentId;
    Integer mainType;
    String jsonText;
    String pictureUrl;
    String pictureName;
    Boolean singleAdd = true;

    /**
     * A null source leaves this object unchanged; otherwise every field is overwritten, so values
     * set earlier are lost.
     */
    public <T extends ThirdMessage> void from0(com.teldatro.messagehub.sdk.model.ThirdMessage thirdMessage) {
        if (thirdMessage == null) {
            return;
        }
        this.setTargetUserId(thirdMessage.getTargetUserId());
        this.setEndTime(thirdMessage.getEndTime());
        this.setObjectType(thirdMessage.getObjectType());
        this.setCategory(thirdMessage.getCategory());
        this.setObjectId(thirdMessage.getObjectId());
        this.setObjectIds(thirdMessage.getObjectIds());
        this.setSubId(thirdMessage.getSubId());
        this.setObjectUrl(thirdMessage.getObjectUrl());
        this.setEnterpriseId(thirdMessage.getEnterpriseId());
        this.setDescription(thirdMessage.getDescription());
        this.setDetails(thirdMessage.getDetails());
        this.setTitleName(thirdMessage.getTitleName());
        this.setWStatus(thirdMessage.getWStatus());
        this.setDepartmentId(thirdMessage.getDepartmentId());
        this.setMainType(thirdMessage.getMainType());
        this.setJsonText(thirdMessage.getJsonText());
        this.setPictureUrl(thirdMessage.getPictureUrl());
        this.setPictureName(thirdMessage.getPictureName());
        this.setSingleAdd(thirdMessage.getSingleAdd());
    }
}
