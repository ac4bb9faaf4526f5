/*
 * Holds the payload of one hub message: an int type code chosen from the constant table below, a
 * Long id, and a set of optional text, JSON-text and integer fields whose meaning depends on that
 * type. Lombok supplies the getters, setters, equals, hashCode and toString, so every instance
 * field takes part in equality and in the printed form. The class is Serializable and is also
 * bound by Jackson. The id can be set from either an Integer or a Long but is always stored as a
 * Long.
 */
package com.teldatro.messagehub.sdk.model;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.teldatro.kernel.shared.OnlyPrivate;
import com.teldatro.kernel.shared.Util;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MessageBody implements Serializable {

    /**
     * Fixed so that Java serialization keeps accepting previously written instances after the
     * class is recompiled; changing this value makes those streams fail with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4055412540192837903L;

    /**
     * Type codes for the type field, each with its meaning noted beside it where one is given. The
     * values are not contiguous: 14 to 16, 66, 68 and 69, for example, have no constant. A new
     * code must therefore be checked against the whole table so that no value is reused.
     */
    public static final int TYPE_COMMMENT_REPLY = 1;                //  评论回复
    public static final int TYPE_CHECK_TASK_RECEIVED = 2;           //  任务接收
    public static final int TYPE_CHECK_DISQUARLIFIED = 3;           //  任务未通过
    public static final int TYPE_CHECK_RECTIFIED = 4;               //  任务待整改
    public static final int TYPE_CHECK_RECHECKED = 5;               //  任务待复查
    public static final int TYPE_CHECK_REPEAT_LOGIN = 6;            //  重复登录
    /**
     * Device alert, offline and online events use distinct codes (7, 21, 31 and 121), so a
     * receiver matching on one of them does not see the others.
     */
    public static final int TYPE_DEVICE_ALERT = 7;                  //  设备告警
    public static final int TYPE_CHECK_PROBLEM = 8;                 //  问题相关
    public static final int TYPE_DEPARTMENT_AVAILABLE = 9;          //  新设门店可用通知拓展字段区分
    public static final int TYPE_CAPTURE_TASK = 10;                 //  抓拍任务消息
    public static final int TYPE_FEEDBACK =11;                      //  运营中心反馈需要处理问题信息
    public static final int TYPE_CHECK_PROBLEM_AVAILABLE = 12;      //  问题可整改通知
    public static final int TYPE_CHECK_PROBLEM_CARBONCOPY = 13;     //  问题抄送
    public static final int TYPE_HANDOVER_BOOK = 17;                // 交接班消息
    public static final int TYPE_TRAINING = 18;                        //培训消息
    public static final int TYPE_CHECK_ENTERPRISE = 19;                // 检查信息(企业)
    public static final int TYPE_CHECK_USER = 20;                // 检查信息(用户)
    public static final int TYPE_DEVICE_OFFLINE = 21;                // 设备下线消息
    public static final int TYPE_CUSTOMER_FEED_BACK = 25;                // 顾客反馈
    public static final int TYPE_APPLY = 26;                    // 申请
    public static final int TYPE_APPLY_AGREE = 27;              //同意申请
    public static final int TYPE_APPLY_NOTSGREE = 28;           //不同意申请
    public static final int TYPE_CONSOLE = 29;                    //集中订单
    public static final int TYPE_CUSTOMER_OPOION = 30;               //顾客不满意
    public static final int TYPE_OFFLINE_DEVICE = 31;                //离线设备告警
    public static final int TYPE_CONSOLE_OVERTIME = 32;               //集中订单超时
    public static final int TYPE_IM_MESSAGE = 33;               //IM消息
    public static final int TYPE_REPORT_PERSON_MESSAGE = 34;               //个人报表统计消息
    public static final int TYPE_REPORT_DEPT_MESSAGE = 35; ////////////部门报表统计未填写消息
    public static final int TYPE_REPORT_SUBSCRIPTION_MESSAGE = 36; //// 报表订阅统计未填写消息
    public static final int TYPE_TASK_SYSTEM_MESSAGE = 37; //// 任务系统完成状态
    public static final int TYPE_CHECK_TEMP_REPORT_MESSAGE = 38; //// 暂存任务
    public static final int TYPE_FACE_PUSH_MESSAGE = 39; ///// 考勤推送
    public static final int TYPE_PASSENGERFLOW_PUSH_MESSAGE = 40; ///// 客流
    public static final int TYPE_TASK_COMMENT_MESSAGE = 41; ///// 评论
    /**
     * Both 42 and 46 are annotated as blacklist messages, but they are separate codes, so a
     * handler must test for each value it wants.
     */
    public static final int TYPE_BLACKLIST_PUSH_MESSAGE = 42; ///// 黑名单
    public static final int GOLD_CHANGED = 43;
    public static final int SHOPPAPER_MARKETING = 44;
    public static final int TYPE_RECEIVEBOOK_PUSH_MESSAGE = 45; ///// 接待
    public static final int TYPE_BLACKLIST_PUSH_SCREEN = 46; ////黑名单
    public static final int XINFA_MESSAGE = 47; ////新法预警
    public static final int LIVE_ORDER = 48; //直播大厅订单监听
    public static final int TYPE_TASK_REMIND = 49; ////提醒信息
    public static final int TYPE_POS_EFFICIENCY = 50; ////pos效能
    public static final int CRM_CLUING_MESSAGE = 51; ////crm信息
    public static final int CRM_CONTRACT_MESSAGE = 52; //// crm合同
    public static final int CRM_LOAN_CONTRACT_MESSAGE = 53; //// crm租约合同预警
    public static final int TYPE_IPOS_PUSH = 54; ////ipos效能
    public static final int TYPE_CRM_H5 = 55; //////crm H5 地址跳转公共类型
    public static final int TYPE_TASk_MERGER_REPORT_MESSAGE = 56; ////// 合并报告
    public static final int TYPE_FACESIGNIN_PUSH_MESSAGE = 57; /////考勤异常推送
    public static final int TYPE_DETECT_PUSH_MESSAGE = 58; /////// 生活场景设备告警
    public static final int TYPE_WORKSHOP_PUSH_MESSAGE = 59; /////// 工坊设备警报
    public static final int TYPE_CRM_MAIN_PAGE1 = 60; ////////crm首页跳转已确认客户
    public static final int TYPE_VIDEO = 61; ////////audit审核成功，资料下发
    public static final int TYPE_CRM_MAIN_PAGE2 = 62; ////////crm首页跳转已联络客户
    public static final int TYPE_TRAINING_MESSAGE = 63; //////进入课程订阅页面
    public static final int TYPE_TRAINING_PAPER_MESSAGE = 64; ////进入考试报告页面
    public static final int TYPE_DISPLAY_CENTER = 65; ////进入titan展示中心页面
    public static final int TYPE_UNUSUAL_PASSENGERFLOW_PUSH_MESSAGE = 67; ///// 异常客流
    public static final int TYPE_CHECK_TASK_SUBMIT_CC = 70; // 任务提交时抄送消息
    public static final int TYPE_CRM_WORK_ORDER = 71; // crm工单相关的消息
    public static final int TYPE_CHECK_REPORT_SUBMIT_CC = 72; //检查上报提交时抄送消息
    public static final int TYPE_DETECT_CREATER_MESSAGE = 73; //// 生活场景设备告警适用于部门下未知账号
    public final static int TYPE_AI_CHECK_AUDIT_NOTIFY = 74;
    public final static int TYPE_PROBLEM_REMIND_NOTIFY = 75;//超时、即将超时提醒通知
    public final static int TYPE_PROBLEM_REFORM_COMPELETE_NOTIFY = 76;//问题整改完成通知
    public final static int TYPE_PROBLEM_CLAIM_COMPELETE_NOTIFY = 77;//问题认领通知
    public final static int TYPE_PROBLEM_CLAIM_UNCOMPELETE_NOTIFY = 78;//问题驳回通知
    public final static int SYSTEM_DEPARTMENT = 79;//系统部门配置
    public final static int FIELD_MESSAGE_CATEGORY = 80;//视觉场域识别消息类型
    public final static int TYPE_APPROVAL = 81; //审批type
    public static final int TYPE_CHECK_FINAL_REPORT_MESSAGE = 82;  // 最终检查报告
    public static final int TYPE_CHECK_INFORMATION_REPORT_WAIT_ACCEPT_MESSAGE = 83; // 巡店意见报告待接受
    public static final int TYPE_CRM_UNREAD_MESSAGE = 84;
    public static final int TYPE_MATERIAL = 85; ////////资料下发，议题资料
    public static final int TOPIC_DETAIL = 86; ////////OPEN 议题动态
    public static final int TYPE_MUTUAL_CHECK_GRANT = 87;//////////互查申请---允许施测
    public static final int TYPE_MUTUAL_CHECK_REJECT = 88;//////////互查申请---拒绝施测
    public static final int TYPE_MUTUAL_CHECK_PROPOSAL = 89;//////////互查申请---互查建议/意见通知
    public static final int TYPE_OCCUPANCY_PUSH_MESSAGE = 90;//////////入住驳回通知
    public static final int TYPE_SHOP_DETECT_REPORT = 91; ///// 客流攻略热力图数据缺失预警
    public static final int TYPE_CHECK_CC_PROBLEM_COM = 92; //巡店抄送问题通知
    public static final int TYPE_CHECK_REPORT_SUBSCRIPTION = 93; // 检查订阅报告消息
    public static final int TYPE_CHECK_REPORT_REAL_TIME = 94; // 检查上报报告消息
    /**
     * Constants named TYPE_ followed by their own value carry no other meaning in this file; the
     * name only restates the number.
     */
    public static final int TYPE_95 = 95;
    public static final int TYPE_96 = 96;
    public static final int TYPE_97 = 97;
    public static final int TYPE_98 = 98;
    public static final int TYPE_99 = 99;
    public static final int TYPE_PROBLEM_HELP_REMIND = 100;//待协助问题提醒通知
    public static final int TYPE_101 = 101;
    public static final int TYPE_102 = 102;
    public static final int TYPE_103 = 103;
    public static final int TYPE_104 = 104;
    public static final int TYPE_105 = 105;//分段式任务
    public static final int TYPE_106 = 106; //分段式任务
    public static final int TYPE_107 = 107;
    public static final int TYPE_108 = 108;//识货宝
    public static final int TYPE_109 = 109; // 创建审批消息给超管
    public static final int TYPE_110 = 110;
    public static final int TYPE_111 = 111;
    public static final int TYPE_112 = 112; //告知商务已经配置人脸权限
    public static final int TYPE_113 = 113; //租约预警
    public static final int TYPE_114 = 114;
    public static final int TYPE_115 = 115;
    /**
     * Declared out of numeric order, between 115 and 122; the values 116 to 120 have no constant.
     */
    public static final int TYPE_DEVICE_ONLINE = 121; // 设备上线


    public static final int TYPE_122 = 122;//餐后管家
    public static final int TYPE_123 = 123; // 顾客分配消息
    public static final int TYPE_124 = 124; //通知美导套餐核销
    public static final int TYPE_125 = 125;
    public static final int TYPE_126 =126;
    public static final int TYPE_127 =127;//工单自动催办消息
    public static final int COORDINATE_CHECK_INVITE=129;
    public static final int TYPE_130 = 130;
    public static final int TYPE_131 = 131;//到期未缴纳租款提醒消息
    public static final int TYPE_149 = 149;
    public static final int QUEUE_WAIT_NUM = 161; //排队等待人数变化
    public static final int QUEUE_WAIT_TIME = 162; //排队等待时间
    public final static int TYPE_AI_FACTORY_AUDIT_NOTIFY = 163; //AI工厂审核消息通知
    public static final int FRANCHISEES_APPROVAL_TEMPLATE_NOTIFY = 167; //加盟审批模板消息
    /**
     * Highest code declared here. Because type is a plain int, nothing limits it to these
     * constants, and any other value is stored unchanged.
     */
    public static final int AI_STORE_PATROL_ROBOT = 186; //AI智巡机器人域IPC通信


    //messageBody 消息体数据
    private int type; //消息类型
    /**
     * Stored as a Long whichever overload sets it, so callers holding an Integer id need no
     * conversion of their own.
     */
    private Long id;
    private Integer subId;
    private Integer userType;
    private String url;
    private String ids;
    private String titleStr;
    private String jsonStr;
    private String storePlanJson;
    private String openVoice;
    private String openVibrate;
    private String faceType;
    private String taskJson; //任务json
    private String jsonContent; //内容json
    /**
     * Boxed, so it stays null when not set, unlike type, which defaults to 0.
     */
    private Integer problemType;
    @OnlyPrivate
    private String msgGroupCode;
    @OnlyPrivate
    private String msgGroupName;
    @OnlyPrivate
    private int fromTodoMsg;

    /**
     * Overload for Integer ids that hands the conversion to Long over to Util.comparable2Long, so
     * the handling of null or other edge cases is whatever that helper does.
     */
    public void setId(Integer id) {
        this.id = Util.comparable2Long(id);
    }

    /**
     * Marks this Long overload as the one Jackson uses for the id property, so deserialization
     * does not have to choose between two setId methods with different parameter types; a JSON
     * number such as 123 arrives here as 123L.
     */
    @JsonSetter
    public void setId(Long id) {
        this.id = id;
    }
}
