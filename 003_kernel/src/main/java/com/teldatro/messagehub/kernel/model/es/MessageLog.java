package com.teldatro.messagehub.kernel.model.es;

import lombok.Data;

@Data
public class MessageLog {

    /**
     * 是否使用[mail]
     * 1 代表选择
     * 0 代表未选反
     */
    private int useMail;

    /**
     * 是否使用[sms]
     * 1 代表选择
     * 0 代表未选反
     */
    private int useSms;

    /**
     * 是否使用[微信公众号]
     * 1 代表选择
     * 0 代表未选反
     */
    private int useWeiXin;

    /**
     * 是否使用[企业微信]
     * 1 代表选择
     * 0 代表未选反
     */
    private int useQiWei;

    /**
     * 是否使用[钉钉]
     * 1 代表选择
     * 0 代表未选反
     */
    private int useDingDing;

    /**
     * 是否使用[极光推送]
     * 1 代表选择
     * 0 代表未选反
     */
    private int useJg;

    /**
     * 是否使用[WebSocket推送]
     * 1 代表选择
     * 0 代表未选反
     */
    private int useWebSocket;

    /**
     * 是否使用[飞书推送]
     * 1 代表选择
     * 0 代表未选反
     */
    private int useFeiShu;

    /**
     * 是否使用[系统消息]
     * 1 代表选择
     * 0 代表未选反
     */
    private int appSysNotify;

    /**
     * 是否使用[系统弹窗]
     * 1 代表选择
     * 0 代表未选反
     */
    private int popWindow;

    /**
     * 是否使用[系统置顶弹窗]
     * 1 代表选择
     * 0 代表未选反
     */
    private int topWindow;

    /**
     * 是否使用[APP悬浮窗]
     * 1 代表选择
     * 0 代表未选反
     */
    private int floatWindow;

    /**
     * 是否使用[语音播报]
     * 1 代表选择
     * 0 代表未选反
     */
    private int voice;

    /**
     * 当前任务解析流水号
     */
    private String seq;

    /**
     * 规则ID
     */

    private String ruleId;

    /**
     * 开始时间
     */
    private long start;

    /**
     * 开始时间显示
     */
    private String startStr;

    /**
     * 耗时
     */
    private long cost;

    /**
     * 耗时显示
     */
    private String costStr;


    private String status;

    /**
     * 消息ID
     */
    private String msg;

    /**
     * 执行时间
     */
    private long time;



}
