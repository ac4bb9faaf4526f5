package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.teldatro.messagehub.kernel.Cf;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * Shared push-channel switches for entities implementing Cf. floatWindow and topWindow have no
 * table column (exist = false), so MyBatis-Plus never maps them to the database and they stay 1
 * unless set in code.
 */
@Data
public abstract class MsgCfEntity implements Cf {

    /**
     * 系统消息推送开关，默认0
     */
    private int appSysNotify;

    /**
     * 是否使用极光推送，默认0
     */
    private int useJg;

    /**
     * 是否使用邮箱推送 1是 2否
     */
    private int useMail;

    /**
     * 是否使用短信推送 1是 2否
     */
    private int useSms;

    /**
     * 是否使用web socket 2 否
     */
    private int useWebSocket;

    /**
     * 是否开启弹窗推送  1开启 2关闭
     */
    private int pop;

    /**
     * 是否开启悬浮窗
     */
    @TableField(exist = false)
    private int floatWindow = 1;

    /**
     * 是否开启置顶窗口
     */
    @TableField(exist = false)
    private int topWindow = 1;

    /**
     * 是否开启微信公众号
     */
    private int useWeiXin;

    /**
     * 是否开启企业微信
     */
    private int useQiWei;

    /**
     * 是否开启钉钉
     */
    private int useDingDing;

    /**
     * 是否开启飞书
     */
    private int useFeiShu;

    /**
     * 创建者
     */
    private Integer createBy;

    /**
     * 更新者
     */
    private Integer modifyBy;

    /**
     * 更新时间
     */
    private LocalDateTime modifyAt;

    /**
     * 创建时间
     */
    private LocalDateTime createAt;


}
