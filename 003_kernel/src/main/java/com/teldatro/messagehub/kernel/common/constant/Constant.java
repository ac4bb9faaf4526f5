/*
 * Shared message-routing constants: client names, template type codes, three lists and one map,
 * all filled by static blocks when the class first loads. The two category lists hold the codes
 * labelled as to-do and as web push, WEB_MESSAGE_TYPES holds web push type codes, and
 * MESSAGE_PRIVILEGES maps a category or type code to a privilege code. The collections sit in
 * public, non-final, mutable fields, so any code that adds to or reassigns them changes them for
 * every caller.
 */
package com.teldatro.messagehub.kernel.common.constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constant {


    public static final String DEFAULT_NATIONAL_CODE = "86";

    /**
     * 跳转至web端
     */
    public static final String CLIENT_WEB = "web";

    /**
     * 跳转至iOS端
     */
    public static final String CLIENT_IOS = "iOS";

    /**
     * 跳转至Android端
     */
    public static final String CLIENT_ANDROID = "Android";

    /**
     * 跳转至harmony端
     */
    public static final String CLIENT_HARMONY = "Harmony";

    // 消息模板类型

    public static final String CHECK_TASK_REMIND_NOTIFY = "CHECK_TASK_REMIND_NOTIFY";

    /**
     * Also a key in MESSAGE_PRIVILEGES, mapped to SHOP_INSPECTION_RECORDS.
     */
    public static final String FINAL_CHECK_REPORT = "FINAL_CHECK_REPORT";
    public static final String FINAL_CHECK_REPORT_NOTIFY = "FINAL_CHECK_REPORT_NOTIFY";
    /**
     * Also a key in MESSAGE_PRIVILEGES, mapped to INSPECTION_REPORT.
     */
    public static final String CHECK_REPORT_SUBSCRIPTION = "CHECK_REPORT_SUBSCRIPTION";
    public static final String CHECK_REPORT_SUBSCRIPTION_NOTIFY = "CHECK_REPORT_SUBSCRIPTION_NOTIFY";
    public static final String CHECK_REPORT_REAL_TIME_NOTIFY = "CHECK_REPORT_REAL_TIME_NOTIFY";
    /**
     * The stored value is TYPE_AUDIT; the AI_CATEGORY_ prefix exists only in the field name.
     */
    public static final String AI_CATEGORY_TYPE_AUDIT = "TYPE_AUDIT";
    /**
     * Likewise the value drops the AI_OBJECTTYPE_ prefix, so comparisons must use
     * AI_CHECK_AUDIT_NOTIFY.
     */
    public static final String AI_OBJECTTYPE_AI_CHECK_AUDIT_NOTIFY = "AI_CHECK_AUDIT_NOTIFY";

    /**
     * Filled in insertion order by the static block below; ArrayList keeps duplicates and nothing
     * here checks for them.
     */
    public static List<String> TODO_MESSAGE_CATEGORIES = new ArrayList<>();
    public static List<String> WEB_MESSAGE_CATEGORIES = new ArrayList<>();
    public static List<String> WEB_MESSAGE_TYPES = new ArrayList<>();


    // 消息类型 - 静态初始化块
    static {
        // 待办 - begin
        // 问题（审核问题、巡检问题、PDA问题）
        TODO_MESSAGE_CATEGORIES.add("TYPE_PROBLEM");
        // 巡店
        TODO_MESSAGE_CATEGORIES.add("TYPE_CHECK");
        // 暂时拓展使用，专门用于 数字化巡店的抓拍提醒
        TODO_MESSAGE_CATEGORIES.add("TYPE_CAPTURE");
        // 互查
        TODO_MESSAGE_CATEGORIES.add("TYPE_MUTUAL_CHECK");
        // 协同工作
        TODO_MESSAGE_CATEGORIES.add("COORDINATE_CHECK");
        // 交接班
        TODO_MESSAGE_CATEGORIES.add("TYPE_HANDOVER");
        // 月度规划计划
        TODO_MESSAGE_CATEGORIES.add("TYPE_STORE_PLAN_SYSTEM");
        // 日程
        TODO_MESSAGE_CATEGORIES.add("TYPE_TASK_CALENDAR");
        // OA审批
        TODO_MESSAGE_CATEGORIES.add("TYPE_OA_APPROVAL");
        // 培训（任务指派）
        TODO_MESSAGE_CATEGORIES.add("TYPE_TRAINING");
        // 临时检查报告（人工巡检）
        TODO_MESSAGE_CATEGORIES.add("TEMP_CHECK_REPORT");
        // 开店
        TODO_MESSAGE_CATEGORIES.add("TYPE_OPEN_SHOP");
        // 请假
        TODO_MESSAGE_CATEGORIES.add("TYPE_ATTENDANCE_APPLY");
        // 心法
        TODO_MESSAGE_CATEGORIES.add("TYPE_XINFA");
        // 意见建议
        TODO_MESSAGE_CATEGORIES.add("TYPE_OPINION");
        // 设备告警
        TODO_MESSAGE_CATEGORIES.add("TYPE_IOT");
        // pos硬件告警
        TODO_MESSAGE_CATEGORIES.add("TYPE_POS_DEVICE_ALARM");
        // 巡检上报
        TODO_MESSAGE_CATEGORIES.add("TYPE_CHECK_INFORMATION_REPORT");
        // 设备告警
        TODO_MESSAGE_CATEGORIES.add("TYPE_DEVICE_ALARM");
        // 奖罚
        TODO_MESSAGE_CATEGORIES.add("REWARD_PENALTY");
        // TYPE_OPEN_OBJECT carries no label but is in both this list and the web category list.
        TODO_MESSAGE_CATEGORIES.add("TYPE_OPEN_OBJECT");
        // 待办 - end

        // web端推送 - begin
        // 问题（审核问题、巡检问题）
        WEB_MESSAGE_CATEGORIES.add("TYPE_PROBLEM");
        // 巡店
        WEB_MESSAGE_CATEGORIES.add("TYPE_CHECK");
        // 培训（任务指派）
        WEB_MESSAGE_CATEGORIES.add("TYPE_TRAINING");
        // 临时检查报告（人工巡检）
        WEB_MESSAGE_CATEGORIES.add("TEMP_CHECK_REPORT");
        // 日程
        WEB_MESSAGE_CATEGORIES.add("TYPE_TASK_CALENDAR");
        // 心法
        WEB_MESSAGE_CATEGORIES.add("TYPE_XINFA");
        // pos硬件告警
        WEB_MESSAGE_CATEGORIES.add("TYPE_POS_DEVICE_ALARM");
        // 巡检上报
        WEB_MESSAGE_CATEGORIES.add("TYPE_CHECK_INFORMATION_REPORT");
        // 设备告警
        WEB_MESSAGE_CATEGORIES.add("TYPE_DEVICE_ALARM");
        // 奖罚
        WEB_MESSAGE_CATEGORIES.add("REWARD_PENALTY");
        WEB_MESSAGE_CATEGORIES.add("TYPE_OPEN_OBJECT");
        // web端推送 - end
        // 交接班通知消息
        WEB_MESSAGE_CATEGORIES.add("TYPE_HANDOVER");


        // web端推送的消息类型 - begin
        WEB_MESSAGE_TYPES.add("TEMP_CHECK_REPORT_NOTIFY");
        // These codes keep their exact mixed case, so a case-sensitive equals comparison, as
        // List.contains uses, matches only the spelling given here.
        WEB_MESSAGE_TYPES.add("Problem_Capture_Notify");
        WEB_MESSAGE_TYPES.add("Problem_FeedBack_Notify");
        WEB_MESSAGE_TYPES.add("Check_Task_Notify");
        WEB_MESSAGE_TYPES.add("TYPE_OFFLINETASK_SYSTEM");
        WEB_MESSAGE_TYPES.add("TYPE_TRAINING_SYSTEM");
        WEB_MESSAGE_TYPES.add("TYPE_COURSE_SYSTEM");
        WEB_MESSAGE_TYPES.add("TYPE_TRAINING_NEW_SYSTEM");
        WEB_MESSAGE_TYPES.add("TYPE_TASK_SYSTEM");
        WEB_MESSAGE_TYPES.add("TYPE_PAPER_SYSTEM");
        WEB_MESSAGE_TYPES.add("TYPE_TRAINING_SHIFT_TYPE");
        WEB_MESSAGE_TYPES.add("TYPE_CERTIFICATE_AWARD_TYPE");
        WEB_MESSAGE_TYPES.add("TYPE_CERTIFICATE_RECOVERY_TYPE");
        WEB_MESSAGE_TYPES.add("TYPE_CERTIFICATION_OBJ_TYPE");
        WEB_MESSAGE_TYPES.add("TYPE_APPROVAL_OBJ_TYPE");
        WEB_MESSAGE_TYPES.add("TYPE_TASK_REMIND");
        WEB_MESSAGE_TYPES.add("REFUSE_CHECK_REPORT_NOTIFY");
        WEB_MESSAGE_TYPES.add("Pos_Device_Alarm_Notify");
        // web端推送的消息类型 - end
        WEB_MESSAGE_TYPES.add("INFORMATION_ACCEPT_NOTIFY");
        // web端 - 设备离线告警
        WEB_MESSAGE_TYPES.add("DEVICE_OFFLINE_ALARM");
    }

    /**
     * Keys mix TYPE_ category codes with template constants and other codes; for example
     * get("TYPE_CHECK") returns "CHECK", while get("TYPE_XINFA") returns null because that to-do
     * category has no entry. All keys are distinct, so no put replaces an earlier value.
     */
    public static Map<String,String> MESSAGE_PRIVILEGES = new HashMap<>();
    static {
        // oa审批
        MESSAGE_PRIVILEGES.put("TYPE_OA_APPROVAL","APPROVAL");
        // 巡店报告
        MESSAGE_PRIVILEGES.put(Constant.CHECK_REPORT_SUBSCRIPTION,"INSPECTION_REPORT");
        // 月度规划
        MESSAGE_PRIVILEGES.put("TYPE_STORE_PLAN_SYSTEM","STORE_PLAN");
        // 经营分析
        MESSAGE_PRIVILEGES.put("TYPE_FLOW","OPERATION_ANALYSIS");
        // 问题
        MESSAGE_PRIVILEGES.put("TYPE_PROBLEM","PROBLEM");
        // 证件管理
        MESSAGE_PRIVILEGES.put("certificateManagementMessage","SHOP_MANAGE_ID_MANAGE");
        // 培训
        MESSAGE_PRIVILEGES.put("TYPE_TRAINING","TRAINING");
        // 告警
        MESSAGE_PRIVILEGES.put("TYPE_ALERT","ALARM");
        // 开店流程
        MESSAGE_PRIVILEGES.put("TYPE_OPEN_SHOP","NEW_STORE_OPENING_PROCESS_APP");
        // 交接班
        MESSAGE_PRIVILEGES.put("TYPE_HANDOVER","HANDOVER_BOOK");
        // 顾客意见
        MESSAGE_PRIVILEGES.put("TYPE_FEEDBACK","CUSTOMER_FEEDBACK");
        // 闭店检查报告（原-巡检报告）
        MESSAGE_PRIVILEGES.put(Constant.FINAL_CHECK_REPORT,"SHOP_INSPECTION_RECORDS");
        // ios商家告警
        MESSAGE_PRIVILEGES.put("IPOS_TYPE","POS_WARNING");
        // 智能车间消息
        MESSAGE_PRIVILEGES.put("TYPE_SMART_WORKSHOP","SMART_WORKSHOP");
        // 巡检汇总-任务汇总
        MESSAGE_PRIVILEGES.put("TYPE_PATROL_REPORT", "REPORT");
        // 巡检
        MESSAGE_PRIVILEGES.put("TYPE_CHECK","CHECK");
        // 陈列
        MESSAGE_PRIVILEGES.put("DISPLAY_CENTER_CATEGORY","DISPLAY_CENTER");
        // 日程
        MESSAGE_PRIVILEGES.put("TYPE_TASK_CALENDAR","TASK");
    }
}
