/*
 * Mutable data holder for one to-do item sent to the message hub, carrying the target user or
 * group, business keys, display text, status, deadline, picture and single-add flag. Values enter
 * through the setters (or Jackson binding) and leave through the getters; the class itself runs no
 * checks. The endTime field and its setter carry the same Jackson pattern "yyyy-MM-dd HH:mm:ss"
 * with GMT+8, so JSON in and out uses one text form. equals, hashCode and toString each walk all
 * 19 instance fields through their getters, so two messages are equal only when every field
 * matches, nulls included.
 */
package com.teldatro.messagehub.sdk.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.teldatro.kernel.shared.Model;

import java.time.LocalDateTime;

public class ThirdMessage implements Model {
    //<editor-fold desc="Public Static Fields">

    public static int OPTION_NOT = 0;
    /**
     * Yes/no option values 0 and 1; being static but not final, they are class-wide variables
     * rather than compile-time constants, so a reassignment is seen by every reader in the
     * process.
     */
    public static int OPTION_YES = 1;

    //</editor-fold>

    //<editor-fold desc="Private Fields">

    /**
     * 用户id或者组id
     */
    private Integer targetUserId;

    /* 过期时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;

    /**
     * 业务类型
     */
    private String objectType;

    /**
     * 业务子类型关键字
     */
    private String category;

    /**
     * 业务主键
     */
    private Integer objectId;

    /**
     * 批量业务主键
     * (只有wStatus为删除或者完成时有效)
     */
    private String objectIds;

    /**
     * 业务子类型
     */
    private Integer subId;

    /**
     * 移动端业务跳转地址
     */
    private String objectUrl;

    /**
     * 所属企业
     */
    private Integer enterpriseId;

    /**
     * 待办事宜执行动作
     */
    private String description;

    /**
     * 用于web端展示详情的html
     */
    private String details;

    /**
     * 显示在代办中的标题(首页的标题)
     */
    private String titleName;

    /**
     * 待办状态 1:完成待办 2:删除 3:新增
     */
    private Integer wStatus = 0;

    /**
     * 所属部门
     */
    private Integer departmentId;

    /**
     * 父类型 1、营销 2、门店 3、公司Id 4、第三方
     */
    private Integer mainType;

    /**
     * 待办通知文件
     */
    private String jsonText;

    /**
     * Picture link and name have no extra rules here; like every other field they take part in
     * equals, hashCode and toString, so changing either changes equality and the hash.
     */
    private String pictureUrl;

    private String pictureName;

    /**
     * (默认为false,false不为单条消息待办)设置为true之后,该条待办都会被设置成为单个待办
     */
    private Boolean singleAdd = false;

    //</editor-fold>

    //<editor-fold desc="Public Getters">

    public Integer getTargetUserId() {
        return targetUserId;
    }

    /**
     * The value is a LocalDateTime with no zone attached; the GMT+8 in the annotation only
     * concerns how Jackson writes and reads the text, and nothing in this class converts it.
     */
    public LocalDateTime getEndTime() {
        return endTime;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getCategory() {
        return category;
    }

    public Integer getObjectId() {
        return objectId;
    }

    public String getObjectIds() {
        return objectIds;
    }

    public Integer getSubId() {
        return subId;
    }

    public String getObjectUrl() {
        return objectUrl;
    }

    public Integer getEnterpriseId() {
        return enterpriseId;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * Returns 0 until a setter runs, and 0 is none of the documented codes 1, 2 or 3, so a freshly
     * built message carries no to-do action until setWStatus is called.
     */
    public Integer getWStatus() {
        return wStatus;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public Integer getMainType() {
        return mainType;
    }

    public String getJsonText() {
        return jsonText;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPictureName() {
        return pictureName;
    }

    /**
     * Starts as false but may become null through setSingleAdd(null); callers that unbox it to
     * boolean must allow for that.
     */
    public Boolean getSingleAdd() {
        return singleAdd;
    }

    //</editor-fold>

    //<editor-fold desc="Public Setters">

    public void setTargetUserId(final Integer targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * Repeating the pattern on the setter makes Jackson parse incoming text with the same format
     * it writes, e.g. "2024-01-02 08:30:00" becomes a LocalDateTime of that day and time.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setEndTime(final LocalDateTime endTime) {
        this.endTime = endTime;
    }

    public void setObjectType(final String objectType) {
        this.objectType = objectType;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setObjectId(final Integer objectId) {
        this.objectId = objectId;
    }

    public void setObjectIds(final String objectIds) {
        this.objectIds = objectIds;
    }

    public void setSubId(final Integer subId) {
        this.subId = subId;
    }

    public void setObjectUrl(final String objectUrl) {
        this.objectUrl = objectUrl;
    }

    public void setEnterpriseId(final Integer enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDetails(final String details) {
        this.details = details;
    }

    public void setTitleName(final String titleName) {
        this.titleName = titleName;
    }

    /**
     * Accepts null, which replaces the default 0; equals then matches only another null status,
     * and hashCode adds 43 for it instead of Integer.hashCode.
     */
    public void setWStatus(final Integer wStatus) {
        this.wStatus = wStatus;
    }

    public void setDepartmentId(final Integer departmentId) {
        this.departmentId = departmentId;
    }

    public void setMainType(final Integer mainType) {
        this.mainType = mainType;
    }

    public void setJsonText(final String jsonText) {
        this.jsonText = jsonText;
    }

    public void setPictureUrl(final String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPictureName(final String pictureName) {
        this.pictureName = pictureName;
    }

    public void setSingleAdd(final Boolean singleAdd) {
        this.singleAdd = singleAdd;
    }

    //</editor-fold>

    @Override
    public boolean equals(final Object o) {
        // Identity shortcut: an instance is always equal to itself, so no fields are read.
        if (o == this) return true;
        // Rejects null and every non-ThirdMessage in one test, since instanceof is false for null.
        if (!(o instanceof ThirdMessage)) return false;
        final ThirdMessage other = (ThirdMessage) o;
        // Asking the other object's canEqual keeps equals symmetric: a subclass that overrides
        // canEqual to refuse plain ThirdMessage instances is not equal to one from either side.
        if (!other.canEqual(this)) return false;
        // Each field uses the same null-safe test: two nulls match, one null fails, otherwise the
        // value's own equals decides, so Integer ids compare by value, not by reference.
        final Object this$targetUserId = this.getTargetUserId();
        final Object other$targetUserId = other.getTargetUserId();
        if (this$targetUserId == null ? other$targetUserId != null : !this$targetUserId.equals(other$targetUserId))
            return false;
        final Object this$objectId = this.getObjectId();
        final Object other$objectId = other.getObjectId();
        if (this$objectId == null ? other$objectId != null : !this$objectId.equals(other$objectId)) return false;
        final Object this$subId = this.getSubId();
        final Object other$subId = other.getSubId();
        if (this$subId == null ? other$subId != null : !this$subId.equals(other$subId)) return false;
        final Object this$enterpriseId = this.getEnterpriseId();
        final Object other$enterpriseId = other.getEnterpriseId();
        if (this$enterpriseId == null ? other$enterpriseId != null : !this$enterpriseId.equals(other$enterpriseId))
            return false;
        // wStatus defaults to 0, so two fresh instances agree here without either setter being
        // called.
        final Object this$wStatus = this.getWStatus();
        final Object other$wStatus = other.getWStatus();
        if (this$wStatus == null ? other$wStatus != null : !this$wStatus.equals(other$wStatus)) return false;
        final Object this$departmentId = this.getDepartmentId();
        final Object other$departmentId = other.getDepartmentId();
        if (this$departmentId == null ? other$departmentId != null : !this$departmentId.equals(other$departmentId))
            return false;
        final Object this$mainType = this.getMainType();
        final Object other$mainType = other.getMainType();
        if (this$mainType == null ? other$mainType != null : !this$mainType.equals(other$mainType)) return false;
        // Boolean compares by value; false and null differ, so an explicit null singleAdd breaks
        // equality with a default instance.
        final Object this$singleAdd = this.getSingleAdd();
        final Object other$singleAdd = other.getSingleAdd();
        if (this$singleAdd == null ? other$singleAdd != null : !this$singleAdd.equals(other$singleAdd)) return false;
        // LocalDateTime equality compares date and time down to the nanosecond.
        final Object this$endTime = this.getEndTime();
        final Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
        final Object this$objectType = this.getObjectType();
        final Object other$objectType = other.getObjectType();
        if (this$objectType == null ? other$objectType != null : !this$objectType.equals(other$objectType))
            return false;
        final Object this$category = this.getCategory();
        final Object other$category = other.getCategory();
        if (this$category == null ? other$category != null : !this$category.equals(other$category)) return false;
        final Object this$objectIds = this.getObjectIds();
        final Object other$objectIds = other.getObjectIds();
        if (this$objectIds == null ? other$objectIds != null : !this$objectIds.equals(other$objectIds)) return false;
        final Object this$objectUrl = this.getObjectUrl();
        final Object other$objectUrl = other.getObjectUrl();
        if (this$objectUrl == null ? other$objectUrl != null : !this$objectUrl.equals(other$objectUrl)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description))
            return false;
        final Object this$details = this.getDetails();
        final Object other$details = other.getDetails();
        if (this$details == null ? other$details != null : !this$details.equals(other$details)) return false;
        final Object this$titleName = this.getTitleName();
        final Object other$titleName = other.getTitleName();
        if (this$titleName == null ? other$titleName != null : !this$titleName.equals(other$titleName)) return false;
        final Object this$jsonText = this.getJsonText();
        final Object other$jsonText = other.getJsonText();
        if (this$jsonText == null ? other$jsonText != null : !this$jsonText.equals(other$jsonText)) return false;
        final Object this$pictureUrl = this.getPictureUrl();
        final Object other$pictureUrl = other.getPictureUrl();
        if (this$pictureUrl == null ? other$pictureUrl != null : !this$pictureUrl.equals(other$pictureUrl))
            return false;
        final Object this$pictureName = this.getPictureName();
        final Object other$pictureName = other.getPictureName();
        if (this$pictureName == null ? other$pictureName != null : !this$pictureName.equals(other$pictureName))
            return false;
        // Reached only after all 19 fields matched; the static option fields are not part of
        // equality.
        return true;
    }

    /**
     * Hook used by equals on the other object; a subclass adding fields would override this to
     * return true only for its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ThirdMessage;
    }

    @Override
    public int hashCode() {
        // Hash folds fields in the same order as equals: start at 1, multiply by 59, add the field
        // hash or 43 for null. Two null fields give 1*59+43 = 102, then 102*59+43 = 6061; int
        // overflow simply wraps.
        final int PRIME = 59;
        int result = 1;
        // Uses exactly the fields equals compares, so equal messages always get equal hashes;
        // adding a field to one method without the other would break HashMap and HashSet lookups.
        final Object $targetUserId = this.getTargetUserId();
        result = result * PRIME + ($targetUserId == null ? 43 : $targetUserId.hashCode());
        final Object $objectId = this.getObjectId();
        result = result * PRIME + ($objectId == null ? 43 : $objectId.hashCode());
        final Object $subId = this.getSubId();
        result = result * PRIME + ($subId == null ? 43 : $subId.hashCode());
        final Object $enterpriseId = this.getEnterpriseId();
        result = result * PRIME + ($enterpriseId == null ? 43 : $enterpriseId.hashCode());
        final Object $wStatus = this.getWStatus();
        // With the default wStatus of 0 this adds Integer.hashCode(0), which is 0, so only the
        // multiplication by 59 takes effect.
        result = result * PRIME + ($wStatus == null ? 43 : $wStatus.hashCode());
        final Object $departmentId = this.getDepartmentId();
        result = result * PRIME + ($departmentId == null ? 43 : $departmentId.hashCode());
        final Object $mainType = this.getMainType();
        result = result * PRIME + ($mainType == null ? 43 : $mainType.hashCode());
        final Object $singleAdd = this.getSingleAdd();
        // Boolean.hashCode gives 1231 for true and 1237 for false, so flipping singleAdd changes
        // the hash.
        result = result * PRIME + ($singleAdd == null ? 43 : $singleAdd.hashCode());
        final Object $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
        final Object $objectType = this.getObjectType();
        result = result * PRIME + ($objectType == null ? 43 : $objectType.hashCode());
        final Object $category = this.getCategory();
        result = result * PRIME + ($category == null ? 43 : $category.hashCode());
        final Object $objectIds = this.getObjectIds();
        result = result * PRIME + ($objectIds == null ? 43 : $objectIds.hashCode());
        final Object $objectUrl = this.getObjectUrl();
        result = result * PRIME + ($objectUrl == null ? 43 : $objectUrl.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $details = this.getDetails();
        result = result * PRIME + ($details == null ? 43 : $details.hashCode());
        final Object $titleName = this.getTitleName();
        result = result * PRIME + ($titleName == null ? 43 : $titleName.hashCode());
        final Object $jsonText = this.getJsonText();
        result = result * PRIME + ($jsonText == null ? 43 : $jsonText.hashCode());
        final Object $pictureUrl = this.getPictureUrl();
        result = result * PRIME + ($pictureUrl == null ? 43 : $pictureUrl.hashCode());
        final Object $pictureName = this.getPictureName();
        result = result * PRIME + ($pictureName == null ? 43 : $pictureName.hashCode());
        return result;
    }

    /**
     * Prints every field, including the details HTML and jsonText, so output can be long; null
     * fields print as "null".
     */
    @Override
    public String toString() {
        return "ThirdMessage(targetUserId=" + this.getTargetUserId() + ", endTime=" + this.getEndTime() + ", objectType=" + this.getObjectType() + ", category=" + this.getCategory() + ", objectId=" + this.getObjectId() + ", objectIds=" + this.getObjectIds() + ", subId=" + this.getSubId() + ", objectUrl=" + this.getObjectUrl() + ", enterpriseId=" + this.getEnterpriseId() + ", description=" + this.getDescription() + ", details=" + this.getDetails() + ", titleName=" + this.getTitleName() + ", wStatus=" + this.getWStatus() + ", departmentId=" + this.getDepartmentId() + ", mainType=" + this.getMainType() + ", jsonText=" + this.getJsonText() + ", pictureUrl=" + this.getPictureUrl() + ", pictureName=" + this.getPictureName() + ", singleAdd=" + this.getSingleAdd() + ")";
    }
}
