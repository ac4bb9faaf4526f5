/*
 * Binds properties under the messagehub.shared prefix into one Spring bean. Each field starts at
 * the default shown, and a matching configured value replaces it. @RefreshScope lets the bean be
 * rebuilt with new values on a context refresh, so values copied out of it earlier can go stale.
 * Lombok @Data supplies the getters and setters the binder uses. The settings cover cache expiry
 * seconds, long-poll check intervals, search window limits and feature switches.
 */
package com.teldatro.messagehub.kernel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

/**
 * messagehub，全局配置项
 */
@Data
@RefreshScope
@Configuration
@ConfigurationProperties("messagehub.shared")
public class MsgHubSharedConfig {


    /**
     * 初始scrollId生成参数
     */
    private int maxFrom = 10000;
    /**
     * Bound from messagehub.shared.max-page-size under Spring's relaxed binding, like every field
     * here; 1000 applies only when that key is absent.
     */
    private int maxPageSize = 1000;

    /**
     * push消息内容缓存过期时间
     */
    private int msgCfgExpiredSec = 3600;

    /**
     * push消息(类型)内容缓存过期时间
     */
    private int msgCfgLocalExpiredSec = 15;

    /**
     * 消息分组缓存过期时间
     */
    private int msgGroupExpiredSec = 3600;

    /**
     * 待办消息分组视图缓存过期时间
     */
    private int todoMsgGroupViewExpiredSec = 3600;

    /**
     * 是否允许ES写入MsgType字段
     */
    private boolean fsyncMsgType = true;

    /**
     * 消息更新推送最小间隔时间
     * (在单次长轮询请求中，每隔？秒，检查一次消息是否有更新)
     */
    private int msgUpdatedPushSec = 60;

    /**
     * 消息新增推送最小间隔时间（在单次长轮询请求中，每隔？秒，检查一次消息是否有新增）
     */
    private int msgCreatedPushSec = 60;

    /**
     * 代办消息的 事件变更推送最小间隔时间（在单次长轮询请求中，每隔？秒，检查一次消息是否有变化）
     */
    private int todoMsgEventPushSec = 1;

    /**
     * 代办消息的统计值变化推送最小间隔时间（在单次长轮询请求中，每隔？秒，检查一次统计值是否有变化）
     */
    private int todoMsgCountPushSec = 3;

    /**
     * 是否打印消息打印
     */
    private boolean verbose = false;

    /**
     * 远程关闭消息hub token
     */
    private String shutdownToken = "shutdownToken";

    /**
     * ip has no default, so it stays null until configured.
     */
    private String ip;
    /**
     * port stays 0 when unset.
     */
    private int port;
    /**
     * Defaults to true, unlike ip and port, which carry no default.
     */
    private boolean useNacosIp = true;

    /**
     * todoMsg的每日创建时间
     */
    private int todoMsgCreateTimeHour = 12;

    /**
     * 在es中可搜索查询的天数
     */
    private int searchableDays = 30;

    /**
     * 最多可拉取的索引数
     */
    private int maxSearchableIndexCount = 10;

    /**
     * 控制是否可以通过：主动上报position，系统提供position时，渠道过滤生效，系统提供position，可以主动配置是否过滤,过滤会影响数量
     */
    private boolean usePositionFilter = true;

    /**
     * 是否开启人员交互
     */
    private boolean interactEnabled = false;

    /**
     * 任务进展待办环比数据计算
     */
    Map<Integer, Integer> deltaNum = new HashMap<>();

    /**
     * app版本号
     */
    private String appVer = "5.16";

    /**
     * 代办视图查询是否使用老的逻辑
     */
    private boolean todoViewUseOldLogic = false;

    //今日代办未分组的条数
    private int dailyTodoUngroupedMaxCount = 2;

    /**
     * 弹窗消息类型限制
     */
    private List<String> popTypeLimitList;

    /**
     * 是否开启es的dsl的日志输出
     */
    private boolean esDslPrint;


}
