/*
 * Per-user message delivery settings layered over the parent message-type config. Each channel
 * check (jg, mail, qw, sms and the rest) returns the parent's answer only while receiveMessageFlag
 * is 1, and a few checks add further user switches. Lombok @Data generates getters and setters for
 * the flag fields. Four shared preset instances cover common cases.
 */
package com.teldatro.messagehub.kernel;

import lombok.Data;

@Data
public class UserMsgTypeConfigImpl extends MsgTypeConfigImpl implements UserMsgTypeConfig {
    /**
     * Preset with missMark true and otherwise only the no-arg constructor's defaults.
     */
    public static final UserMsgTypeConfigImpl MISS = new UserMsgTypeConfigImpl(true);
    /**
     * Anonymous subclass whose instance initializer runs after the constructor, so its flag and
     * Cf.setCf value replace the defaults; here Cf.setCf gets 0.
     */
    public static final UserMsgTypeConfigImpl ONLY_MC =
        new UserMsgTypeConfigImpl(false) { { setReceiveMessageFlag(1); Cf.setCf(this, 0);}};
    /**
     * Same setup as ONLY_MC except Cf.setCf gets 1.
     */
    public static final UserMsgTypeConfigImpl NO_CONTROL =
        new UserMsgTypeConfigImpl(false) { { setReceiveMessageFlag(1); Cf.setCf(this, 1);}};
    public static final UserMsgTypeConfigImpl JG_NO_CONTROL_ZHAO_CAI =
            new UserMsgTypeConfigImpl(false){{setReceiveMessageFlag(1);Cf.setCf(this,1); }};

    public UserMsgTypeConfigImpl(){
        setReceiveMessageFlag(0); // 默认关闭推送
        Cf.setCf(this, 0); // 默认全不直推
        // This direct write runs last, so every instance leaves the constructor with
        // receiveMessageFlag 1, not the 0 set above; noDisturbingFlag and webMessageOpenFlag stay
        // at 0.
        receiveMessageFlag = 1; // 默认全推
    }

    /**
     * this() applies all defaults before missMark is recorded.
     */
    public UserMsgTypeConfigImpl(boolean missMark) {
        this();
        this.missMark = missMark;
    }

    private boolean missMark;
    /** 免打扰开关 0:关 1:开 */
    private int noDisturbingFlag;
    /** 消息接收开关 0:关 1:开 */
    private int receiveMessageFlag;
    /** web消息展示/浮窗展示 0:关 1:开 */
    private int webMessageOpenFlag;
    /** 消息置顶 0:关 1:开 */
    @Deprecated
    private int topFlag;
    /** 重要工作消息：0。否 1.是 */
    private int importanceFlag;
    /**
     * Also needs do-not-disturb off: receiveMessageFlag 1 with noDisturbingFlag 1 gives false
     * whatever the parent returns.
     */
    @Override
    public boolean jg() {
        return receiveMessageFlag ==1 &&noDisturbingFlag == 0 && super.jg();
    }

    @Override
    public boolean mail() {
        return receiveMessageFlag ==1 && super.mail();
    }

    @Override
    public boolean qw() {
        return receiveMessageFlag ==1 && super.qw();
    }

    @Override
    public boolean sms() {
        return receiveMessageFlag ==1 && super.sms();
    }

    @Override
    public boolean gzh() {
        return receiveMessageFlag ==1 && super.gzh();
    }

    @Override
    public boolean wbs() {
        return receiveMessageFlag ==1 && super.wbs();
    }

    @Override
    public boolean dd() {
        return receiveMessageFlag ==1 && super.dd();
    }

    @Override
    public boolean fs() {
        return receiveMessageFlag ==1 && super.fs();
    }

    @Override
    public boolean third() {
        return receiveMessageFlag ==1 && super.third();

    }

    @Override
    public boolean pop() {
        return receiveMessageFlag ==1 && super.pop();
    }

    /**
     * Gated like jg by both receiveMessageFlag and noDisturbingFlag.
     */
    @Override
    public boolean appSysNotify() {
        return receiveMessageFlag ==1 && noDisturbingFlag == 0 && super.appSysNotify();
    }

    @Override
    public boolean mc() {
        return receiveMessageFlag ==1 && super.mc();
    }

    /**
     * webMessageOpenFlag starts at 0 on every constructor path, presets included, so this stays
     * false until that flag is set to 1.
     */
    @Override
    public boolean floatWindow() {
        return receiveMessageFlag ==1 && webMessageOpenFlag == 1 && super.floatWindow();
    }

    @Override
    public boolean topWindow() {
        return receiveMessageFlag ==1 && super.topWindow();
    }

    /**
     * The unprefixed accessors satisfy the interface and return the same fields as the Lombok
     * getters.
     */
    @Override
    public int receiveMessageFlag() {
        return receiveMessageFlag;
    }

    @Override
    public int noDisturbingFlag() {
        return noDisturbingFlag;
    }

    @Override
    public int webMessageOpenFlag() {
        return webMessageOpenFlag;
    }

    @Override
    public int importanceFlag() {
        return importanceFlag;
    }
}
