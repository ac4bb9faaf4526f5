/*
 * Turns the channel flags inherited from MsgCf into MsgTypeConfig's booleans, and exposes
 * id()/parent() as tree links for Util.Node. With callSuper = false, equality uses only the four
 * fields declared here, so the inherited flags are ignored.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Util;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息类型配置
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class MsgTypeConfigImpl
        extends MsgCf
        implements MsgTypeConfig, Util.Node.NodeRef<Integer>, Cf {

    private int messageTypeId;
    private Integer parentMessageTypeId;
    private String code;
    private String name;

    @Override
    public String toString() {
        // Joins code and name with a comma, e.g. "notice,Notice"; a null code prints as "null".
        return code + "," + name;
    }

    @Override
    public boolean jg() {
        // Only exactly 1 counts as enabled; 0, -1 or 2 give false, and the flag checks below
        // follow the same rule.
        return getUseJg() == 1;
    }

    @Override
    public boolean mail() {
        return getUseMail() == 1;
    }

    @Override
    public boolean qw() {
        return getUseQiWei() == 1;
    }

    @Override
    public boolean sms() {
        return getUseSms() == 1;
    }

    @Override
    public boolean gzh() {
        return getUseWeiXin() == 1;
    }

    @Override
    public boolean wbs() {
        return getUseWebSocket() == 1;
    }

    @Override
    public boolean dd() {
        return getUseDingDing() == 1;
    }

    @Override
    public boolean fs() {
        return getUseFeiShu() == 1;
    }


    @Override
    public boolean third() {
        // True when any of qw, dd or fs is on; jg, mail and sms do not count.
        return qw() || dd() || fs();
    }

    @Override
    public boolean pop() {
        return getPop() == 1;
    }

    @Override
    public boolean appSysNotify() {
        return getAppSysNotify() == 1;
    }

    @Override
    public boolean floatWindow() {
        return getFloatWindow() == 1;
    }

    @Override
    public boolean topWindow() {
        return getTopWindow() == 1;
    }

    @Override
    public int frequencyTimeSec(){
        return pushFrequencyTime;
    }

    @Override
    public Integer parent() {
        // May be null, since the parent id is an Integer while the own id is an int.
        return parentMessageTypeId;
    }

    @Override
    public Integer id() {
        return messageTypeId;
    }

    @Override
    public String name() {
        return getName();
    }

    @Override
    public String code(){
        return getCode();
    }

}
