/*
 * Mutable carrier for one batch of messages: the target user ids, an optional group id, a list of
 * MessageMo plus two single MessageMo slots, and two flags.
 */
package com.teldatro.messagehub.kernel.model.mo;

import java.util.List;

public class MessageBatchMo {

    private List<Integer> userIds;

    private Integer groupId;

    private List<MessageMo> mo;

    private MessageMo messageMo;

    private MessageMo saveMo;

    /**
     * Defaults to true, so a batch is treated as a single add unless the caller sets it to false;
     * a null set here is returned as-is.
     */
    private Boolean isSingleAdd = true;

    /**
     * Defaults to false, so no mandatory reminder is sent unless it is enabled.
     */
    private Boolean sendMandatoryReminderMessage = false;

    public List<Integer> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public List<MessageMo> getMo() {
        return mo;
    }

    public void setMo(List<MessageMo> mo) {
        this.mo = mo;
    }

    public MessageMo getMessageMo() {
        return messageMo;
    }

    public void setMessageMo(MessageMo messageMo) {
        this.messageMo = messageMo;
    }

    public MessageMo getSaveMo() {
        return saveMo;
    }

    public void setSaveMo(MessageMo saveMo) {
        this.saveMo = saveMo;
    }

    /**
     * Accessor pair is named getSingleAdd/setSingleAdd, so bean tools see the property as
     * singleAdd, not isSingleAdd.
     */
    public Boolean getSingleAdd() {
        return isSingleAdd;
    }

    public void setSingleAdd(Boolean singleAdd) {
        isSingleAdd = singleAdd;
    }

    public Boolean getSendMandatoryReminderMessage() {
        return sendMandatoryReminderMessage;
    }

    public void setSendMandatoryReminderMessage(Boolean sendMandatoryReminderMessage) {
        this.sendMandatoryReminderMessage = sendMandatoryReminderMessage;
    }
}
