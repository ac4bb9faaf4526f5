/*
 * Read contract for one message type's settings: a boolean query per push channel, a push
 * frequency, a code and a name. It also holds int DEFAULT_ constants, which an interface makes
 * implicitly public static final.
 */
package com.teldatro.messagehub.kernel;

/**
 * 消息类型配置
 */
public interface MsgTypeConfig extends Cf {


     /**
      * These defaults use 1 and 0, the same values MsgTypeConfigImpl compares against when it
      * turns its flags into booleans.
      */
     int DEFAULT_webMessageOpenFlag = 1;
     int DEFAULT_noDisturbingFlag = 0;
     int DEFAULT_receiveMessageFlag = 1;
     int DEFAULT_importanceFlag = 0;

     int DEFAULT_appSysNotify = 1;

     //渠道设置
     int DEFAULT_jg = 1;

     int DEFAULT_pop = 0;

     int DEFAULT_mail = 0;
     int DEFAULT_sms = 0;
     int DEFAULT_qw = 0;
     int DEFAULT_dd = 0;
     int DEFAULT_fs = 0;

     int DEFAULT_gzh = 1;

     int DEFAULT_topFlag = 0;




    /**
     * MsgTypeConfigImpl does not override mc, so it reports true there.
     */
    default boolean mc() {
        return true;
    }

     boolean jg();
     boolean mail();
     boolean qw();
     boolean sms();
     boolean gzh();
     boolean wbs();

     boolean dd();
     boolean fs();

    /**
     * 三方消息（企业微信，钉钉，飞书）
     */
     boolean third();

    /**
     * 是否push弹窗
     */
     boolean pop();


    /**
     * 是否走消息系统推送
     */
     boolean appSysNotify();

    /**
     * 频率时间
     */
    int frequencyTimeSec();


     /**
      * MsgTypeConfigImpl replaces both window defaults with checks of its own flags.
      */
     default boolean floatWindow() {
        return true;
    }
     default boolean topWindow() {
        return true;
    }

    /**
     * 消息type编码
     */
    String code();

    /**
     * 消息type名称
     */
    String name();



}
