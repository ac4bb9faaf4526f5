/*
 * Holds public string constants that name message template and object-type codes, with no
 * behaviour of their own. Each field is a static final String set from a literal, so Java inlines
 * its value into any class that reads it. Changing a value therefore needs those classes rebuilt
 * as well. Names and values do not always match, as with TYPE_STORE_PLAN_SYSTEM_PLAN,
 * AI_OBJECTTYPE_AI_CHECK_AUDIT_NOTIFY, TASK_OBJECTTYPE_TYPE_PAPER_SYSTEM and PROBLEM_REMIND_MERGE,
 * so search by value when tracing a code.
 */
package com.teldatro.messagehub.plugins.kernel.util;

/**
 * Declares no constructor, so Java supplies a public no-argument one, though there is no instance
 * state to use. String values are case-sensitive: Problem_Capture_Notify and Handover_Book_Notify
 * keep their mixed case and do not match upper-case spellings. Several fields share the same doc
 * text yet hold distinct values, as REPORT_WAIT_CHECK, REPORT_CHECK_PASS and
 * REPORT_CHECK_PASS_LIST do, so go by the value rather than the comment.
 */
public class WeiXinMessage {
    /**
     * 问题反馈提交消息模版
     */
    public static final String Problem_Capture_Notify = "Problem_Capture_Notify";

    /**
     * 问题反馈整改消息模版
     */
    public static final String Problem_FeedBack_Notify = "Problem_FeedBack_Notify";

    /**
     * 分享风采动态
     */
    public static final String TEMP_CHECK_REPORT = "TEMP_CHECK_REPORT";


    /**
     * 任务-汇报
     */
    public static final String TEMP_CHECK_REPORT_NOTIFY = "TEMP_CHECK_REPORT_NOTIFY";

    /**
     * 任务-汇报
     */
    public static final String FINAL_CHECK_REPORT_NOTIFY = "FINAL_CHECK_REPORT_NOTIFY";

    /**
     * 巡店无计划任务提醒
     */
    public static final String TYPE_STORE_PLAN_SYSTEM = "TYPE_STORE_PLAN_SYSTEM";

    /**
     * 巡店计划模板提醒
     */
    public static final String TYPE_STORE_PLAN_SYSTEM_PLAN = "INSPECTION_PLAN";

    /**
     * 巡店提交审核消息模版
     */
    public static final String CHECK_AUDIT = "CHECK_AUDIT";

    /**
     * Its value INPECTION_PLAN is spelled differently from the INSPECTION_PLAN value of
     * TYPE_STORE_PLAN_SYSTEM_PLAN. The two constants therefore match different codes and cannot
     * stand in for each other.
     */
    public static final String INPECTION_PLAN = "INPECTION_PLAN";


    /**
     * 授权用户消息模版
     */
    public static final String Authorized_USER = "Authorized_USER";

    /**
     * 维修的离线
     */
    public static final String TURN_ON_TYPE_OFFLINE_ALERT = "TURN_ON_TYPE_OFFLINE_ALERT";



    /**
     * 需审核的巡店报告
     */
    public static final String FINAL_CHECK_REPORT = "FINAL_CHECK_REPORT";



    /**
     * 提交的筛选巡店计划（或者移动端的日历巡店）
     */
    public static final String CHECK_TASK_REMIND_NOTIFY = "CHECK_TASK_REMIND_NOTIFY";

    /**
     * 巡店报告订阅（订阅巡店统计计划）
     */
    public static final String CHECK_REPORT_SUBSCRIPTION = "CHECK_REPORT_SUBSCRIPTION";


    /**
     * 巡店计划订阅（日志生成任务）
     */
    public static final String CHECK_REPORT_SUBSCRIPTION_NOTIFY = "CHECK_REPORT_SUBSCRIPTION_NOTIFY";
    /**
     * 实时巡店任务订阅（日志生成任务）
     */
    public static final String CHECK_REPORT_REAL_TIME_NOTIFY = "CHECK_REPORT_REAL_TIME_NOTIFY";

    /**
     * 鸟巢报警
     */
    public static final String TYPE_BIRD_DETECT = "TYPE_BIRD_DETECT";

    /**
     * 提交审核
     */
    public static final String REPORT_WAIT_CHECK = "REPORT_WAIT_CHECK";
    /**
     * 提交审核
     */
    public static final String REPORT_CHECK_PASS = "REPORT_CHECK_PASS";


    /**
     * 提交审核
     */
    public static final String REPORT_CHECK_PASS_LIST = "REPORT_CHECK_PASS_LIST";

    /**
     * portal 日历任务
     */
    public static final String TYPE_TASK_CALENDAR = "TYPE_TASK_CALENDAR";
    /**
     * portal 系统任务
     */
    public static final String TYPE_TASK_SYSTEM = "TYPE_TASK_SYSTEM";

    /**
     * 巡检质量
     */
    public static final String AI_CATEGORY_TYPE_AUDIT = "TYPE_AUDIT";
    /**
     * 巡检质量
     */
    public static final String AI_OBJECTTYPE_AI_CHECK_AUDIT_NOTIFY= "AI_CHECK_AUDIT_NOTIFY";

    /**
     * 培训通知
     */
    public static final String TASK_CATEGORY_TYPE_TRAINING = "TYPE_TRAINING_TEST";
    /**
     * 培训通知
     */
    public static final String TASK_OBJECTTYPE_TYPE_PAPER_SYSTEM = "TYPE_PAPER_SYSTEM_TEST";

    /**
     * 交接班任务
     */
    public static final String TYPE_HANDOVER = "TYPE_HANDOVER";
    /**
     * 交接班日志
     */
    public static final String Handover_Book_Other_Notify = "Handover_Book_Other_Notify";

    /**
     * 交接班日志未完成(周期任务)
     */
    public static final String Handover_Book_Task_Notify = "Handover_Book_Task_Notify";


    /**
     * 交接班给定日志
     */
    public static final String Handover_Book_Notify = "Handover_Book_Notify";

    /**
     * 交接班公告信息
     */
    public static final String Handover_Book_Announce = "Handover_Book_Announce";

    /**
     * 协助巡检
     */
    public static final String COORDINATE_CHECK = "COORDINATE_CHECK";


    /**
     * 协助巡检--》合作邀请
     */
    public static final String COORDINATE_CHECK_INVITE = "COORDINATE_CHECK_INVITE";


    /**
     * 培训通知
     */
    public static final String TYPE_TRAINING_NEW_SYSTEM = "TYPE_TRAINING_NEW_SYSTEM";


    /**
     * 资料通知（共享资料）
     */
    public static final String TYPE_MATERIAL_SYSTEM = "TYPE_MATERIAL_SYSTEM";

    /**
     * 员工待学习的课程
     */
    public static final String TYPE_TRAINING = "TYPE_TRAINING";

    /**
     * Name and value are identical here, as for most fields. Where they differ, only the value
     * counts in any comparison at runtime.
     */
    public static final String TYPE_OPE_APPLY_TYPE = "TYPE_OPE_APPLY_TYPE";

    /**
     * avi盒子上报文件
     */
    public static final String TYPE_RESOURCE_SYSTEM = "TYPE_RESOURCE_SYSTEM";


    /**
     * 更新提示模块的内容
     */
    public static final String MODULE_PUBLISHED = "MODULE_PUBLISHED";


    /**
     * 问题整改通知（巡店任务中发布的问题）
     */
    public static final String TYPE_PROBLEM = "TYPE_PROBLEM";
    /**
     * 整改结果通知（巡店任务中接收的问题）
     */
    public static final String CHECK_PROBLEM_REPORT = "CHECK_PROBLEM_REPORT";


    /**
     * 问题合并通知
     */
    public static final String PROBLEM_REMIND_MERGE = "Problem_Remind_Merge";

    /**
     * 证书发放通知(发给用户)
     */
    public static final String TYPE_CERTIFICATE_AWARD_TYPE = "TYPE_CERTIFICATE_AWARD_TYPE";

    /**
     * 证书过期通知(发给用户)
     */
    public static final String TYPE_MODULE_RESETTASK = "TYPE_MODULE_RESETTASK";

    /**
     * 证书过期通知(发给领导)
     */
    public static final String CERTIFICATE_MANAGER = "CERTIFICATE_MANAGER";

    /**
     * 证书过期通知(部门)
     */
    public static final String CERTIFICATE_MANAGER_DEPARTMENT = "CERTIFICATE_MANAGER_DEPARTMENT";


}
