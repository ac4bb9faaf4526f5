/*
 * Per-message-type settings held as int values, one per delivery channel plus app notify, pop,
 * push frequency and two window flags, with static helpers that copy one set onto another or
 * narrow a set by others. The narrowing helpers AND the values bit by bit, so 1 survives only
 * where every input holds 1 or -1.
 */
package com.teldatro.messagehub.kernel;

public interface Cf {

    int getUseMail();

    int getUseSms();

    int getUseWeiXin();

    int getUseQiWei();

    int getUseDingDing();

    int getUseJg();

    int getUseWebSocket();

    int getUseFeiShu();

    int getAppSysNotify();

    int getPop();

    int getPushFrequencyTime();

    int getFloatWindow();

    int getTopWindow();

    void setUseMail(int useMail);

    void setUseSms(int useSms);

    void setUseWeiXin(int useWeiXin);

    void setUseQiWei(int useQiWei);

    void setUseDingDing(int useDingDing);

    void setUseJg(int useJg);

    void setUseWebSocket(int useWebSocket);

    void setUseFeiShu(int useFeiShu);

    void setAppSysNotify(int appSysNotify);

    void setPop(int pop);

    void setPushFrequencyTime(int pushFrequencyTime);

    void setFloatWindow(int floatWindow);

    void setTopWindow(int topWindow);

    /**
     * Copies push frequency, pop, app notify, the seven mail to Jg channel flags and both window
     * flags from s onto d; d's useWebSocket keeps its value.
     */
    static void copy(Cf s, Cf d) {
        d.setPushFrequencyTime(s.getPushFrequencyTime());
        d.setPop(s.getPop());
        d.setAppSysNotify(s.getAppSysNotify());
        d.setUseMail(s.getUseMail());
        d.setUseSms(s.getUseSms());
        d.setUseQiWei(s.getUseQiWei());
        d.setUseWeiXin(s.getUseWeiXin());
        d.setUseDingDing(s.getUseDingDing());
        d.setUseFeiShu(s.getUseFeiShu());
        d.setUseJg(s.getUseJg());
        d.setTopWindow(s.getTopWindow());
        d.setFloatWindow(s.getFloatWindow());
    }

    /**
     * Sets pop, app notify, the same seven channel flags and both window flags to v; push
     * frequency and useWebSocket are left as they were.
     */
    static void setCf(Cf cf, int v) {
        cf.setPop(v);
        cf.setAppSysNotify(v);

        cf.setUseMail(v);
        cf.setUseSms(v);
        cf.setUseQiWei(v);
        cf.setUseWeiXin(v);
        cf.setUseDingDing(v);
        cf.setUseFeiShu(v);
        cf.setUseJg(v);

        cf.setTopWindow(v);
        cf.setFloatWindow(v);
    }

    /**
     * Each flag becomes the bitwise AND of both, so 1 & 0 = 0 and 1 & 1 = 1; a null cf2 does not
     * keep cf's values but sets every flag here to 1.
     */
    static void setCf(Cf cf, Cf cf2) {
        cf.setPop(cf2 == null ? 1 : cf2.getPop() & cf.getPop());
        cf.setAppSysNotify(cf2 == null ? 1 : cf2.getAppSysNotify() & cf.getAppSysNotify());

        cf.setUseMail(cf2 == null ? 1 : cf2.getUseMail() & cf.getUseMail());
        cf.setUseSms(cf2 == null ? 1 : cf2.getUseSms() & cf.getUseSms());
        cf.setUseWeiXin(cf2 == null ? 1 : cf2.getUseWeiXin() & cf.getUseWeiXin());
        cf.setUseQiWei(cf2 == null ? 1 : cf2.getUseQiWei() & cf.getUseQiWei());
        cf.setUseDingDing(cf2 == null ? 1 : cf2.getUseDingDing() & cf.getUseDingDing());
        cf.setUseFeiShu(cf2 == null ? 1 : cf2.getUseFeiShu() & cf.getUseFeiShu());
        cf.setUseJg(cf2 == null ? 1 : cf2.getUseJg() & cf.getUseJg());
        cf.setUseWebSocket(cf2 == null ? 1 : cf2.getUseWebSocket() & cf.getUseWebSocket());

        cf.setTopWindow(cf2 == null ? 1 : cf2.getTopWindow() & cf.getTopWindow());
        cf.setFloatWindow(cf2 == null ? 1 : cf2.getFloatWindow() & cf.getFloatWindow());
    }

    /**
     * Narrows in argument order; a null later argument resets the flags to 1, so setCf(cf, a,
     * null) ends with all of them at 1 whatever a held.
     */
    static void setCf(Cf cf, Cf v2, Cf v3) {
        setCf(cf, v2);
        setCf(cf, v3);
    }
    static void setCf(Cf cf, Cf v2, Cf v3, Cf v4) {
        setCf(cf, v2);
        setCf(cf, v3);
        setCf(cf, v4);
    }
}
