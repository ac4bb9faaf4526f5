/*
 * Mutable bean holding user ids, a group id, a list of MessageMo, two single MessageMo values and
 * two Boolean flags. Accessors read and write fields directly, so a list given to a setter is the
 * same list its getter later returns.
 */
package com.teldatro.messagehub.sdk.model.migrate;

import java.util.List;

public class MessageBatchMo {

    private List<Integer> userIds;

    private Integer groupId;

    private List<MessageMo> mo;

    private MessageMo messageMo;

    private MessageMo saveMo;

    /**
     * 一人一单
     **/
    private Boolean isSingleAdd = true;

    /**
     * Defaults to false, but as a boxed Boolean it can still be set to null.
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
     * Named getSingleAdd, not isSingleAdd, so JavaBeans introspection sees a property called
     * singleAdd. The field starts as true, but after setSingleAdd(null) this returns null.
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
