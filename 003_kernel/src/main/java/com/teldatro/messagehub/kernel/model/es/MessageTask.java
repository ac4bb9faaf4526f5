package com.teldatro.messagehub.kernel.model.es;

import com.teldatro.messagehub.es7x.Document;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class MessageTask implements Document<String> {

    /**
     * ES_PREFIX is not declared in this class, so it comes from the Document interface. The index
     * name is fixed once, when the class loads.
     */
    public static final String INDEX = ES_PREFIX + "messagehub-task";

    private String id;

    /**
     * 消息Id
     */
    private String msgTraceId;

    /**
     * 消息分组
     */
    private String msgGroup;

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
     * 是否使用[pop 系统弹窗]
     * 1 代表选择
     * 0 代表未选反
     */
    private int pop;

    /**
     * 实际请求
     */
    private Object request;

    /**
     * 请求时间
     */
    private LocalDateTime time;

    /**
     * 定时任务标记位
     * 如果该参数 > 0 表示该任务为定时任务
     */
    private int cronFlag;

    /**
     * 对应文档索引
     */
    private String docIndexName;

    /**
     * 消息规则解析
     */
    private MessageLog parseLog;

    /**
     * Fluent id accessors required by Document. They read and write the same field as Lombok's
     * getId and setId.
     */
    @Override
    public String id() {
        return id;
    }

    @Override
    public void id(final String id) {
        this.id = id;
    }

    /**
     * Fluent setter alongside Lombok's setDocIndexName. Both write the same field.
     */
    public void docIndexName(final String index) {
        this.docIndexName = index;
    }
}
