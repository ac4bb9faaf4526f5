package com.teldatro.messagehub.kernel;

/**
 *  各类发送渠道
 */
public abstract class MsgCf implements Cf {


    // -------------------------------------发送相关-----------------------------------

    /**
     * 是否允许站内信
     *
     * 0否 其他是
     */
    protected int appSysNotify;

    /**
     * 是否启用 极光通知
     *
     * 0否 其他是
     */
    protected int useJg;

    /**
     * 是否启用 邮件通知
     *
     * 0否 其他是
     */
    protected int useMail;

    /**
     * 是否启用 短信通知
     *
     * 0否 其他是
     */
    protected int useSms;

    /**
     * 是否尝试使用 WebSocket 通知
     *
     * 0否 其他是
     */
    protected int useWebSocket;

    /**
     * 是否可以被pop
     */
    protected int pop;

    /**
     * 是否可以被 浮窗显示
     */
    protected int floatWindow = 1;

    /**
     * 是否可以被 置顶显示
     */
    protected int topWindow = 1;

    /**
     * 是否可以被 微信公众号通知
     */
    protected int useWeiXin = 1;

    /**
     * 是否可以被 企微通知
     */
    protected int useQiWei;

    /**
     * 钉钉通知
     */
    protected int useDingDing;

    /**
     * 飞书通知
     */
    protected int useFeiShu;

    /**
     * 消息推送 频次控制
     */
    protected int pushFrequencyTime;



    @Override
    public int getAppSysNotify() {
        return appSysNotify;
    }

    @Override
    public int getUseJg() {
        return useJg;
    }

    @Override
    public int getUseMail() {
        return useMail;
    }

    @Override
    public int getUseSms() {
        return useSms;
    }

    @Override
    public int getUseWebSocket() {
        return useWebSocket;
    }

    @Override
    public int getPop() {
        return pop;
    }

    @Override
    public int getFloatWindow() {
        return floatWindow;
    }

    @Override
    public int getTopWindow() {
        return topWindow;
    }

    @Override
    public int getUseWeiXin() {
        return useWeiXin;
    }

    @Override
    public int getUseQiWei() {
        return useQiWei;
    }

    @Override
    public int getUseDingDing() {
        return useDingDing;
    }

    @Override
    public int getUseFeiShu() {
        return useFeiShu;
    }

    @Override
    public int getPushFrequencyTime() {
        return pushFrequencyTime;
    }


    @Override
    public void setAppSysNotify(int appSysNotify) {
        this.appSysNotify = appSysNotify;
    }

    @Override
    public void setUseJg(int useJg) {
        this.useJg = useJg;
    }

    @Override
    public void setUseMail(int useMail) {
        this.useMail = useMail;
    }

    @Override
    public void setUseSms(int useSms) {
        this.useSms = useSms;
    }

    @Override
    public void setUseWebSocket(int useWebSocket) {
        this.useWebSocket = useWebSocket;
    }

    @Override
    public void setPop(int pop) {
        this.pop = pop;
    }

    @Override
    public void setFloatWindow(int floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void setTopWindow(int topWindow) {
        this.topWindow = topWindow;
    }

    @Override
    public void setUseWeiXin(int useWeiXin) {
        this.useWeiXin = useWeiXin;
    }

    @Override
    public void setUseQiWei(int useQiWei) {
        this.useQiWei = useQiWei;
    }

    @Override
    public void setUseDingDing(int useDingDing) {
        this.useDingDing = useDingDing;
    }

    @Override
    public void setUseFeiShu(int useFeiShu) {
        this.useFeiShu = useFeiShu;
    }

    @Override
    public void setPushFrequencyTime(int pushFrequencyTime) {
        this.pushFrequencyTime = pushFrequencyTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MsgCf)) return false;
        final MsgCf other = (MsgCf) o;
        if (!other.canEqual(this)) return false;
        if (this.getAppSysNotify() != other.getAppSysNotify()) return false;
        if (this.getUseJg() != other.getUseJg()) return false;
        if (this.getUseMail() != other.getUseMail()) return false;
        if (this.getUseSms() != other.getUseSms()) return false;
        if (this.getUseWebSocket() != other.getUseWebSocket()) return false;
        if (this.getPop() != other.getPop()) return false;
        if (this.getFloatWindow() != other.getFloatWindow()) return false;
        if (this.getTopWindow() != other.getTopWindow()) return false;
        if (this.getUseWeiXin() != other.getUseWeiXin()) return false;
        if (this.getUseQiWei() != other.getUseQiWei()) return false;
        if (this.getUseDingDing() != other.getUseDingDing()) return false;
        if (this.getUseFeiShu() != other.getUseFeiShu()) return false;
        if (this.getPushFrequencyTime() != other.getPushFrequencyTime()) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof MsgCf;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getAppSysNotify();
        result = result * PRIME + this.getUseJg();
        result = result * PRIME + this.getUseMail();
        result = result * PRIME + this.getUseSms();
        result = result * PRIME + this.getUseWebSocket();
        result = result * PRIME + this.getPop();
        result = result * PRIME + this.getFloatWindow();
        result = result * PRIME + this.getTopWindow();
        result = result * PRIME + this.getUseWeiXin();
        result = result * PRIME + this.getUseQiWei();
        result = result * PRIME + this.getUseDingDing();
        result = result * PRIME + this.getUseFeiShu();
        result = result * PRIME + this.getPushFrequencyTime();
        return result;
    }

    @Override
    public String toString() {
        return "MsgCf(appSysNotify=" + this.getAppSysNotify() + ", useJg=" + this.getUseJg() + ", useMail=" + this.getUseMail() + ", useSms=" + this.getUseSms() + ", useWebSocket=" + this.getUseWebSocket() + ", pop=" + this.getPop() + ", floatWindow=" + this.getFloatWindow() + ", topWindow=" + this.getTopWindow() + ", useWeiXin=" + this.getUseWeiXin() + ", useQiWei=" + this.getUseQiWei() + ", useDingDing=" + this.getUseDingDing() + ", useFeiShu=" + this.getUseFeiShu() + ", pushFrequencyTime=" + this.getPushFrequencyTime() + ")";
    }
}
