/*
 * Turns notification data into what a message card shows: display labels, status text, icon URLs,
 * jump URLs and the card JSON itself. changeCardType and the three status methods map objectType,
 * category and numeric status codes to fixed Chinese labels, and each returns an empty string when
 * nothing matches. getUrlByTypeNew fills a URL pattern taken from a MessageConfigure with values
 * read from the message JSON and from per-category details. getMsgByType takes a card type, status
 * text and URL of the kind those methods produce and builds the card as a fastjson string. All
 * members are static and share no mutable state beyond the logger.
 */
package com.teldatro.messagehub.plugins.kernel.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.teldatro.messagehub.plugins.kernel.module.MessageConfigure;
import com.teldatro.messagehub.plugins.kernel.module.vo.MessageCardKeyNameVo;
import com.teldatro.messagehub.plugins.kernel.module.vo.MessageCardNameVo;
import com.teldatro.messagehub.plugins.kernel.module.vo.MessageCardUrlVo;
import com.teldatro.messagehub.plugins.kernel.module.vo.OAmessageVo;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static helpers and constants, so callers use the class name directly and no instance
 * state is kept between calls.
 */
public class NewMessageUtil {

    /**
     * Used only by getUrlByTypeNew, to log encoding failures, missing module ids and each
     * formatted URL together with its trace id.
     */
    private static final Logger log = LoggerFactory.getLogger(NewMessageUtil.class);

    /**
     * Four characters long, which matches CODE_LENGTH.
     */
    public static final String START_CODE = "0000";

    /**
     * Equals the length of START_CODE, which is "0000".
     */
    public static final int CODE_LENGTH = 4;

    //根据类型信息变换类型
    public static String changeCardType(String objectType,String category,Integer mainType,Integer objectId){
        // Two passes decide the label: the objectType switch sets a base value, then the category
        // switch may overwrite it, so category wins. For example, objectType
        // TEMP_CHECK_REPORT_NOTIFY with category TYPE_HANDOVER returns "工作圈", not "巡店审核". If
        // neither switch matches, the result stays "". Both objectType and category must be
        // non-null, because a Java switch on a null String throws NullPointerException.
        String cardTypeNamme = "";
        switch (objectType) {
            case "Problem_Capture_Notify":
                cardTypeNamme = "待办单";
                break;
            case "Problem_FeedBack_Notify":
                cardTypeNamme = "待办单";
                break;
            case "TEMP_CHECK_REPORT_NOTIFY":
                cardTypeNamme = "巡店审核";
                break;
            case "FINAL_CHECK_REPORT_NOTIFY":
                cardTypeNamme = "巡店记录";
                break;
            default:
                break;
        }

        //根据category来分类
        switch (category) {
            // Each category case either sets a label outright or checks objectType in a nested
            // switch. An unmatched nested objectType keeps whatever the first pass set.
            case "TYPE_STORE_PLAN_SYSTEM":
                cardTypeNamme = "计划巡店";
                break;
            case "Authorized_USER":
                cardTypeNamme = "用户授权";
                break;
            case "CHECK_REPORT_SUBSCRIPTION":
                switch (objectType) {
                    case "CHECK_REPORT_SUBSCRIPTION_NOTIFY":
                        cardTypeNamme = "巡店报告(订阅)";
                        break;
                    case "CHECK_REPORT_REAL_TIME_NOTIFY":
                        cardTypeNamme = "巡店报告(订阅) 实时";
                        break;
                    default:
                        break;
                }
                break;

            case "FINAL_CHECK_REPORT":
                // mainType is appended to objectType as text, so the key compares whole strings.
                // CHECK_TASK_REMIND_NOTIFY with mainType 12 gives "CHECK_TASK_REMIND_NOTIFY12",
                // which is a different key from the one for mainType 1. A null mainType adds the
                // text "null" and matches no case.
                String ObjectTypeAndMainType = objectType + mainType;
                switch (ObjectTypeAndMainType){
                    case "CHECK_TASK_REMIND_NOTIFY0":
                        cardTypeNamme = "现场巡店";
                        break;
                    case "CHECK_TASK_REMIND_NOTIFY1":
                        cardTypeNamme = "远程巡店";
                        break;
                    case "CHECK_TASK_REMIND_NOTIFY12":
                        cardTypeNamme = "门店自检";
                        break;
                    default:
                        break;
                }
                break;

            // Set for every objectType in this category, as are TYPE_STORE_PLAN_SYSTEM,
            // Authorized_USER and TYPE_HANDOVER.
            case "TURN_ON_TYPE_OFFLINE_ALERT":
                cardTypeNamme = "掉线告警推送";
                break;
            //鸟巢类型判断
            case "TYPE_BIRD_DETECT":
                // Of these three objectTypes, getMsgByType gives special card handling only to
                // REPORT_WAIT_CHECK and REPORT_CHECK_PASS. REPORT_CHECK_PASS_LIST gets its label
                // here but uses the generic card layout.
                switch (objectType) {
                    case "REPORT_WAIT_CHECK":
                        cardTypeNamme = "报告待审核";
                        break;
                    case "REPORT_CHECK_PASS":
                        cardTypeNamme = "报告审核通过";
                        break;
                    case "REPORT_CHECK_PASS_LIST":
                        cardTypeNamme = "报告通知";
                        break;
                    default:
                        break;
                }
                break;

            case "TYPE_TASK_CALENDAR":
                switch (objectType) {
                    case "TYPE_TASK_SYSTEM":
                        cardTypeNamme = "任务";
                        break;
                    default:
                        break;
                }
                break;

            case "TYPE_AUDIT":
                switch (objectType) {
                    case "AI_CHECK_AUDIT_NOTIFY":
                        cardTypeNamme = "AI提醒";
                        break;
                    default:
                        break;
                }
                break;
            case "TYPE_HANDOVER":
                cardTypeNamme = "工作圈";
                break;
            case "TYPE_TRAINING_TEST":
                switch (objectType) {
                    case "TYPE_PAPER_SYSTEM_TEST":
                        cardTypeNamme = "我的考试";
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // The string is empty when no case matched, for example when category is unknown and
        // objectType is not one of the four first-pass types.
        return cardTypeNamme;
    }


    /**
     * Runs three independent if blocks, but objectType can equal only one value, so at most one
     * block applies. objectType must be non-null because equals is called on it. status must be
     * non-null whenever a block matches, because the switch unboxes the Integer. An unknown code
     * returns "": for Problem_Capture_Notify, status -5 gives "待申诉" and status 6 gives "".
     */
    public static String changeStatus(String objectType,Integer status){
        String statusText = "";
        if (objectType.equals("TEMP_CHECK_REPORT_NOTIFY")) {
            switch (status) {
                case 1:
                    statusText = "删除";
                    break;
                case 2:
                    statusText = "流转";
                    break;
                case 3:
                    statusText = "流程结束（人工审核）";
                    break;
                case 4:
                    statusText = "流程结束（系统审核）";
                    break;
                default:
                    break;
            }
        }

        // This type knows only code 1; any other code leaves the text empty.
        if (objectType.equals("FINAL_CHECK_REPORT_NOTIFY")) {
            switch (status) {
                case 1:
                    statusText = "删除";
                    break;
                default:
                    break;
            }
        }

        //问题状态
        if (objectType.equals("Problem_Capture_Notify") || objectType.equals("Problem_FeedBack_Notify")) {
            // The problem family also uses negative codes -3 to -6. Code 6 is absent, so it falls
            // to default.
            switch (status) {
                case 1:
                    statusText = "删除";
                    break;
                case 2:
                    statusText = "不合格";
                    break;
                case 3:
                    statusText = "待复检";
                    break;
                case 4:
                    statusText = "整改完成";
                    break;
                case 5:
                    statusText = "待整改";
                    break;
                case 7:
                    statusText = "问题过期";
                    break;
                case -3:
                    statusText = "待审批";
                    break;
                case -4:
                    statusText = "申诉通过";
                    break;
                case -5:
                    statusText = "待申诉";
                    break;
                case -6:
                    statusText = "申诉不通过";
                    break;
                default:
                    break;
            }
        }
        return statusText;
    }

    /**
     * 把id列表拼接成 "(id1,id2,...)" 形式，列表为空时返回空串
     */
    public static String createStr(List<Long> messageIds) {
        // A null list is also treated as empty by CollectionUtils.isNotEmpty. For example, [3, 7]
        // becomes "(3,7)" and a one-element list [5] becomes "(5)".
        String ids = "";
        if (CollectionUtils.isNotEmpty(messageIds)) {
            List<String> idsList = new ArrayList<String>();
            for (Long id : messageIds) {
                idsList.add(id.toString());
            }
            ids = String.join(",", idsList);
            ids = "(" + ids + ")";
        }
        return ids;
    }


    public static String changeNameCode(String name) throws UnsupportedEncodingException {
        // URLEncoder uses form encoding: spaces become '+' and each non-ASCII character becomes
        // its UTF-8 bytes as %XX. getUrlByTypeNew calls this on the store name so it can sit
        // inside a query string. The checked exception is declared, but UTF-8 is a charset every
        // Java runtime must support.
        name = URLEncoder.encode(name,"UTF-8");
        return name;
    }


    /**
     * Compared with changeStatus, this returns "" at once for a null or empty objectType, adds
     * code 0, maps code 1 differently and has no FINAL_CHECK_REPORT_NOTIFY branch. status must
     * still be non-null whenever objectType matches one of the two blocks.
     */
    public static String changeStatusAdd(String objectType,Integer status,String category){

        String statusText = "";
        if (StringUtils.isEmpty(objectType)) {
            return statusText;
        }

        if (objectType.equals("TEMP_CHECK_REPORT_NOTIFY")) {
            // Code 0 maps to "待审核" here. For this type, code 1 reads "直接删除（撤回）" instead of the
            // plain "删除" that changeStatus returns.
            switch (status) {
                case 0:
                    statusText = "待审核";
                    break;
                case 1:
                    statusText = "直接删除（撤回）";
                    break;
                case 2:
                    statusText = "流转";
                    break;
                case 3:
                    statusText = "流程结束（人工审核）";
                    break;
                case 4:
                    statusText = "流程结束（系统审核）";
                    break;
                default:
                    break;
            }
        }

        //问题状态
        if (objectType.equals("Problem_Capture_Notify") || objectType.equals("Problem_FeedBack_Notify")) {
            // Codes 0 and 1 both map to "待审核" in this problem table, whereas changeStatus maps 1
            // to "删除".
            switch (status) {
                case 0:
                    statusText = "待审核";
                    break;
                case 1:
                    statusText = "待审核";
                    break;
                case 2:
                    statusText = "不合格";
                    break;
                case 3:
                    statusText = "待复检";
                    break;
                case 4:
                    statusText = "整改完成";
                    break;
                case 5:
                    statusText = "待整改";
                    break;
                case 7:
                    statusText = "问题过期";
                    break;
                case -3:
                    statusText = "待审批";
                    break;
                case -4:
                    statusText = "申诉通过";
                    break;
                case -5:
                    statusText = "待申诉";
                    break;
                case -6:
                    statusText = "申诉不通过";
                    break;
                default:
                    break;
            }
        }
        return statusText;
    }

    public static String getImageByType(String objectType){
        // Starts empty and is set only for the review type or the two problem types, so any other
        // objectType returns "". objectType must be non-null.
        String url = "";

        if (objectType.equals("TEMP_CHECK_REPORT_NOTIFY")) {
            url = "https://assets.storeapp.example/web/icons/icon_xdsh.png";
        }

        //问题状态
        if (objectType.equals("Problem_Capture_Notify") || objectType.equals("Problem_FeedBack_Notify")) {
            url = "https://assets.storeapp.example/web/icons/icon_dbd.png";
        }
        return url;
    }


    /**
     * Picks one of four layouts by objectType (problem, review, AI reminder, generic), fills a
     * HashMap and serialises it with fastjson. Every layout sets main_title, task_id, source,
     * card_type, card_action and jump_list. All but the generic one also always set
     * horizontal_content_list. objectType and thisConfigure must be non-null.
     */
    public static String getMsgByType(String objectType,String url,String cardType,
                                      String titleName,String description,String status,String depName,long objectid,Integer groupId,String detail,MessageConfigure thisConfigure,String pictureUrl){
        String msg = "";

        // The configured title image becomes the source icon in every layout; it is not derived
        // from objectType.
        String typeImageUrl = thisConfigure.getTitleImage();


        // In the problem layout, all three rows (type, status, store) are added even when status
        // or depName is empty. The later layouts skip empty rows instead.
        if (objectType.equals("Problem_Capture_Notify") || objectType.equals("Problem_FeedBack_Notify")) {
            HashMap<String, Object> resul = new HashMap<>();
            //横向的指定状态内容
            List<Object> contentList = new ArrayList<>();

            // The type row uses MessageCardNameVo while the later rows use MessageCardKeyNameVo.
            // How each is serialised depends on its own getters.
            MessageCardNameVo oneContent = new MessageCardNameVo();
            oneContent.setKeyname("类型");
            oneContent.setValue(cardType);
            contentList.add(oneContent);

            MessageCardKeyNameVo twoContent = new MessageCardKeyNameVo();
            twoContent.setKeyname("状态");
            twoContent.setValue(status);
            contentList.add(twoContent);

            MessageCardKeyNameVo depContent = new MessageCardKeyNameVo();
            depContent.setKeyname("门店");
            depContent.setValue(depName);
            contentList.add(depContent);
            resul.put("horizontal_content_list", contentList);

            Map<String, String> mainTitleMapOne = new HashMap<>();
            mainTitleMapOne.put("desc",description);
            mainTitleMapOne.put("title",titleName);
            resul.put("main_title", mainTitleMapOne);

            //保存全局的uniqueId
            resul.put("task_id", objectid);
            MessageCardUrlVo urlVo = new MessageCardUrlVo();
            urlVo.setIcon_url(typeImageUrl);
            urlVo.setDesc(cardType);
            urlVo.setDesc_color(1);
            resul.put("source", urlVo);

            resul.put("card_type", "text_notice");

            // card_action opens the caller's url, which is normally the result of getUrlByTypeNew.
            Map<String, Object> cardAction = new HashMap<>();
            cardAction.put("type", 1);
            cardAction.put("title", "我的待办列表");
            cardAction.put("url", url);

            //添加备用地址：我的待办列表
            Map<String, Object> cardActionJump = new HashMap<>();
            cardActionJump.put("type", 1);
            cardActionJump.put("title", "我的待办列表");
            // The fallback link is built from a fixed base plus groupId. The redirectUri value is
            // already percent-encoded so it survives as one query parameter. A null groupId is
            // concatenated as the text "null".
            String myUrl = "https://www.storeapp.example/webview/sitetourshop/index.html/oauth?groupId=" + groupId
                    + "&redirectUri=https%3A%2F%2Fwww.storeapp.example%2Fwebview%2Fsitetourshop%2Findex.html%2Fproblem";
            cardActionJump.put("url", myUrl);

            // jump_list holds a single map, not a list of maps.
            resul.put("jump_list", cardActionJump);

            resul.put("card_action", cardAction);

            // HashMap keeps no key order, so the JSON key order is not fixed; consumers must look
            // keys up by name.
            msg = JSON.toJSONString(resul);
        } else if (objectType.equals("TEMP_CHECK_REPORT_NOTIFY") || objectType.equals("REPORT_WAIT_CHECK")
            || objectType.equals("REPORT_CHECK_PASS")) {
            //巡店审核
            HashMap<String, Object> resul = new HashMap<>();
            //横向的指定状态内容
            List<Object> contentList = new ArrayList<>();

            // This branch covers review reports and two bird-detect report types. The type row is
            // always added, but status and store rows appear only when non-empty.
            MessageCardNameVo oneContent = new MessageCardNameVo();
            oneContent.setKeyname("类型");
            oneContent.setValue(cardType);
            contentList.add(oneContent);

            if (StringUtils.isNotEmpty(status)) {
                MessageCardKeyNameVo twoContent = new MessageCardKeyNameVo();
                twoContent.setKeyname("状态");
                twoContent.setValue(status);
                contentList.add(twoContent);
            }

            if (StringUtils.isNotEmpty(depName)) {
                MessageCardKeyNameVo depContent = new MessageCardKeyNameVo();
                depContent.setKeyname("门店");
                depContent.setValue(depName);
                contentList.add(depContent);
            }

            resul.put("horizontal_content_list", contentList);

            Map<String, String> mainTitleMapOne = new HashMap<>();
            mainTitleMapOne.put("desc",description);
            mainTitleMapOne.put("title",titleName);
            resul.put("main_title", mainTitleMapOne);

            //保存全局的uniqueId
            resul.put("task_id", objectid);
            MessageCardUrlVo urlVo = new MessageCardUrlVo();
            urlVo.setIcon_url(typeImageUrl);
            urlVo.setDesc(cardType);
            urlVo.setDesc_color(1);
            resul.put("source", urlVo);

            resul.put("card_type", "text_notice");

            Map<String, Object> cardAction = new HashMap<>();
            cardAction.put("type", 1);
            cardAction.put("title", "点击查看详情");
            cardAction.put("url", url);

            //添加备用地址
            Map<String, Object> cardActionJump = new HashMap<>();
            cardActionJump.put("type", 1);
            cardActionJump.put("title", "点击查看详情");
            // Here the fallback link repeats card_action's url, unlike the problem layout, which
            // has its own fixed list URL.
            cardActionJump.put("url", url);

            resul.put("jump_list", cardActionJump);

            resul.put("card_action", cardAction);

            msg = JSON.toJSONString(resul);
        } else if (objectType.equals("AI_CHECK_AUDIT_NOTIFY")) {
            //AI提醒
            String depNames = "";
            String modelLabelName = "";

            String startTime = "";

            // The three extra rows come from the detail JSON, not from parameters. deptName
            // becomes the store, modelLabelNameList is joined with commas (["a","b"] gives "a,b"),
            // and checkTaskLogTime becomes the time. Missing keys leave empty strings, and empty
            // rows are skipped below.
            if (StringUtils.isNotEmpty(detail)) {
                // fastjson returns a JSONObject for a JSON object, which is a Map, and a JSONArray
                // for a JSON array, which is a List. The casts depend on detail holding an object
                // whose array values are strings.
                Map<String, Object> object = (Map<String, Object>) JSON.parse(detail);
                if (object.get("deptName") != null) {
                    depNames = (String) object.get("deptName");
                }
                if (object.get("modelLabelNameList") != null) {
                    List<String> modelLabelNameList = (List<String>) object.get("modelLabelNameList");
                    modelLabelName = String.join(",", modelLabelNameList);
                }

                if (object.get("checkTaskLogTime") != null) {
                    startTime = (String) object.get("checkTaskLogTime");
                }
            }


            HashMap<String, Object> resul = new HashMap<>();
            //横向的指定状态内容
            List<Object> contentList = new ArrayList<>();

            MessageCardNameVo oneContent = new MessageCardNameVo();
            oneContent.setKeyname("类型");
            oneContent.setValue(cardType);
            contentList.add(oneContent);

            // Rows follow a fixed order: type, time, check items, store. These labels end with a
            // full-width colon, unlike the other layouts.
            if (StringUtils.isNotEmpty(startTime)) {
                MessageCardKeyNameVo startTimeVo = new MessageCardKeyNameVo();
                startTimeVo.setKeyname("时间：");
                startTimeVo.setValue(startTime);
                contentList.add(startTimeVo);
            }


            if (StringUtils.isNotEmpty(modelLabelName)) {
                MessageCardKeyNameVo twoContent = new MessageCardKeyNameVo();
                twoContent.setKeyname("检测项：");
                twoContent.setValue(modelLabelName);
                contentList.add(twoContent);
            }

            if (StringUtils.isNotEmpty(depNames)) {
                MessageCardKeyNameVo depContent = new MessageCardKeyNameVo();
                depContent.setKeyname("门店：");
                depContent.setValue(depNames);
                contentList.add(depContent);
            }

            resul.put("horizontal_content_list", contentList);

            Map<String, String> mainTitleMapOne = new HashMap<>();
            mainTitleMapOne.put("desc",description);
            mainTitleMapOne.put("title",titleName);
            resul.put("main_title", mainTitleMapOne);

            //保存全局的uniqueId
            resul.put("task_id", objectid);
            MessageCardUrlVo urlVo = new MessageCardUrlVo();
            urlVo.setIcon_url(typeImageUrl);
            urlVo.setDesc(cardType);
            urlVo.setDesc_color(1);
            resul.put("source", urlVo);

            resul.put("card_type", "text_notice");

            Map<String, Object> cardAction = new HashMap<>();
            cardAction.put("type", 1);
            cardAction.put("title", "点击查看详情");
            cardAction.put("url", url);

            //添加备用地址
            Map<String, Object> cardActionJump = new HashMap<>();
            cardActionJump.put("type", 1);
            cardActionJump.put("title", "点击查看详情");
            cardActionJump.put("url", url);

            resul.put("jump_list", cardActionJump);

            resul.put("card_action", cardAction);

            msg = JSON.toJSONString(resul);
        } else {
            //其余类型的通用卡片
            HashMap<String, Object> resul = new HashMap<>();
            //横向的指定状态内容
            List<Object> contentList = new ArrayList<>();
            // When cardType is empty, the horizontal_content_list key is left out of the JSON
            // altogether, not written as an empty list.
            if (StringUtils.isNotEmpty(cardType)) {
                MessageCardNameVo oneContent = new MessageCardNameVo();
                oneContent.setKeyname("类型");
                oneContent.setValue(cardType);
                contentList.add(oneContent);
                resul.put("horizontal_content_list", contentList);
            }

            // A picture adds a card_image entry whose aspect_ratio is the string "2", not a
            // number.
            if (StringUtils.isNotEmpty(pictureUrl)) {
                Map<String, String> imageMap = new HashMap<>();
                imageMap.put("url",pictureUrl);
                imageMap.put("aspect_ratio", "2");
                resul.put("card_image", imageMap);
            }

            Map<String, String> mainTitleMapOne = new HashMap<>();
            mainTitleMapOne.put("desc",description);
            mainTitleMapOne.put("title",titleName);
            resul.put("main_title", mainTitleMapOne);

            //保存全局的uniqueId
            resul.put("task_id", objectid);
            MessageCardUrlVo urlVo = new MessageCardUrlVo();
            urlVo.setIcon_url(typeImageUrl);
            urlVo.setDesc(cardType);
            urlVo.setDesc_color(1);
            resul.put("source", urlVo);

            // card_type is decided by the same pictureUrl check as card_image, so a news_notice
            // card always carries an image and a text_notice card never does.
            if (StringUtils.isNotEmpty(pictureUrl)) {
                resul.put("card_type", "news_notice");
            } else {
                resul.put("card_type", "text_notice");
            }

            Map<String, Object> cardAction = new HashMap<>();
            cardAction.put("type", 1);
            cardAction.put("title", "点击查看详情");
            cardAction.put("url", url);

            //添加备用地址
            Map<String, Object> cardActionJump = new HashMap<>();
            cardActionJump.put("type", 1);
            cardActionJump.put("title", "点击查看详情");
            cardActionJump.put("url", url);

            resul.put("jump_list", cardActionJump);

            resul.put("card_action", cardAction);


            msg = JSON.toJSONString(resul);
        }

        // Every branch assigns msg, so the result is always a JSON object string, never the
        // initial "".
        return msg;
    }

    /**
     * Builds the same fields as the problem layout of getMsgByType but returns the map
     * unserialised. The icon comes from the url parameter, task_id is a string, and no card_action
     * or jump_list is added.
     */
    private static Map<String, Object> cardMsg(String url,String description,String titleName,String cardType,String status,String depName,String objectId){

        HashMap<String, Object> resul = new HashMap<>();

        //横向的指定状态内容
        List<Object> contentList = new ArrayList<>();

        MessageCardNameVo oneContent = new MessageCardNameVo();
        oneContent.setKeyname("类型");
        oneContent.setValue(cardType);
        contentList.add(oneContent);

        MessageCardKeyNameVo twoContent = new MessageCardKeyNameVo();
        twoContent.setKeyname("状态");
        twoContent.setValue(status);
        contentList.add(twoContent);

        MessageCardKeyNameVo depContent = new MessageCardKeyNameVo();
        depContent.setKeyname("门店");
        depContent.setValue(depName);
        contentList.add(depContent);

        resul.put("horizontal_content_list", contentList);

        Map<String, String> mainTitleMapOne = new HashMap<>();
        mainTitleMapOne.put("desc",description);
        mainTitleMapOne.put("title",titleName);
        resul.put("main_title", mainTitleMapOne);

        //保存全局的uniqueId
        resul.put("task_id", objectId);
        MessageCardUrlVo urlVo = new MessageCardUrlVo();
        urlVo.setIcon_url(url);
        urlVo.setDesc(cardType);
        urlVo.setDesc_color(1);
        resul.put("source", urlVo);

        resul.put("card_type", "text_notice");

        return resul;
    }


    /**
     * Reads platform settings from configure and message fields from jsonObject, then chooses a
     * URL pattern from thisConfigure and returns "" if there is none. Next it gathers extra values
     * per configured category, fills the pattern's placeholders in the order that thisConfigure's
     * param names, and prefixes the result with prefixUrl or messageFirstUrl. Finally, some remind
     * types get plan ids appended. configure, jsonObject and thisConfigure must be non-null.
     */
    public static String getUrlByTypeNew(String messageFirstUrl,Integer userId,String depName,
                                         Double longitude,Double latitude,
                                         JSONObject jsonObject, MessageConfigure thisConfigure,Integer oauthType,SystemConfigureMo configure,
                                         Integer typeNewUrl,String msgTraceId){

        // These are the defaults. For Authorized_USER with a non-null oauthType they are swapped
        // for the encryption corp id and auth agent id before the OAuth URL is built.
        String appid = configure.getGroupCorpId();
        String agentid = configure.getAgentId();

        String encryptionCorpid = configure.getEncryptionCorpid();

        String authInfoAgentid = configure.getAuthInfoAgentid();

        Boolean isDingDing = false;
        Boolean isWeixin = false;
        Boolean isFeiShu = false;

        // A null or unlisted systemType leaves all three flags false. The Authorized_USER case
        // then leaves url at "".
        Integer systemType = configure.getSystemType();
        if (systemType != null) {
            switch (systemType) {
                case 0:
                    isWeixin = true;
                    break;
                case 1:
                    isDingDing = true;
                    break;
                case 2:
                    isFeiShu = true;
                    break;
                default:
                    break;
            }
        }

        Integer groupId = null;
        // Each field is read only when its key is present. Absent keys keep "" for strings and
        // null for Integers, and that matters later when a param name asks for the value.
        if (jsonObject.get("enterpriseId") != null) {
            groupId = jsonObject.getInteger("enterpriseId");
        }
        String objectType = "";
        if (jsonObject.get("objectType") != null) {
            objectType = jsonObject.getString("objectType");
        }
        Integer objectId = null;
        if (jsonObject.get("objectId") != null) {
            objectId = jsonObject.getInteger("objectId");
        }
        Integer mainType = null;
        if (jsonObject.get("mainType") != null) {
            mainType = jsonObject.getInteger("mainType");
        }
        String category = "";
        if (jsonObject.get("category") != null) {
            category = jsonObject.getString("category");
        }
        Integer subId = null;
        if (jsonObject.get("subId") != null) {
            subId = jsonObject.getInteger("subId");
        }
        String objectIds = "";
        if (jsonObject.get("objectIds") != null) {
            objectIds = jsonObject.getString("objectIds");
        }
        String jsonText = "";
        if (jsonObject.get("jsonText") != null) {
            jsonText = jsonObject.getString("jsonText");
        }

        String details = "";
        if (jsonObject.get("details") != null) {
            details = jsonObject.getString("details");
        }



        String titleName = "";
        if (jsonObject.get("titleName") != null) {
            titleName = jsonObject.getString("titleName");
        }

        //如果有title则拿title
        if (jsonObject.get("title") != null) {
            titleName = jsonObject.getString("title");
        }

        Integer planTaskId = null;
        // source starts at 0, so the plan-id suffix at the end is added only when jsonText
        // supplies a positive source.
        Integer source = 0;
        String expandId = "";
        String url = "";

        String longitudeStr = "";
        String latitudeStr = "";

        String startTime = "";
        Integer taskId = null;
        String endTime = "";

        Integer auditDetailId = null;

        Integer checkType = null;

        Integer departmentId = null;

        Integer learnType = null;
        Integer moduleId = null;

        String target = "";

        String pictureUrl = "";

        if (jsonObject.get("departmentId") != null) {
            departmentId = jsonObject.getInteger("departmentId");
        }

        String messageUrl = messageFirstUrl;
        if (StringUtils.isNotEmpty(messageFirstUrl)) {
            messageUrl = messageUrl.replace("https://", "").trim();
        }

        String categoryConfigure = thisConfigure.getCategory();
        String objecctTypeConfigure = thisConfigure.getObjectType();

        // The web pattern replaces the default one when either the caller's typeNewUrl or the
        // configure's isNewUrl equals 1. A null in either is treated as not 1.
        String urlConfigure = thisConfigure.getUrl();
        //如果配置文件写了新的web跳转地址
        if ((typeNewUrl != null && typeNewUrl == 1) || (thisConfigure.getIsNewUrl() != null && thisConfigure.getIsNewUrl() == 1)) {
            urlConfigure = thisConfigure.getUrlWeb();
        }

        // This check runs before any per-category work. If the chosen pattern is empty, even the
        // Authorized_USER OAuth URL is never built.
        if (StringUtils.isEmpty(urlConfigure)) {
            return "";
        }
        //根据不同的type采取不同的动作

        switch (categoryConfigure) {
            // Switches on the configure's category, not the message's category field, so
            // categoryConfigure must be non-null. Nested switches mostly test the message's
            // objectType, but this first one tests the configure's objectType.
            case "TEMP_CHECK_REPORT":
                switch (objecctTypeConfigure) {
                    case "TEMP_CHECK_REPORT_NOTIFY":
                        if (StringUtils.isNotEmpty(details)) {
                            Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                            if (object.get("taskId") != null) {
                                planTaskId = (Integer) object.get("taskId");
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "TYPE_STORE_PLAN_SYSTEM":
                // CHECK_AUDIT is compared with the message objectType. auditDetailId is read only
                // when details is non-empty and has that key.
                if (objectType.equals("CHECK_AUDIT")) {
                    if (StringUtils.isNotEmpty(details)) {
                        Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                        if (object.get("auditDetailId") != null) {
                            auditDetailId = (Integer) object.get("auditDetailId");
                        }
                    }
                }
                break;
            case "Authorized_USER":
                // The OAuth URL is built only for the isWeixin platform. The param step below
                // keeps it only when the message category is also Authorized_USER or the configure
                // has no param list.
                if (isWeixin) {
                    if (oauthType != null) {
                        appid = encryptionCorpid;
                        agentid = authInfoAgentid;
                    }
                    // redirect_uri is percent-encoded in place: %2F is '/', %3F is '?' and %3D is
                    // '='. The second form adds %26oauthType%3D1, which is an encoded
                    // "&oauthType=1" inside the redirect, not a separate parameter of the
                    // authorize call.
                    url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=" + appid + "&redirect_uri=http%3A%2F%2F" + messageUrl + "%2Fwebview%2Fh5base%2Findex.html%2Foauth%3FgroupId%3D" + groupId + "&response_type=code&scope=snsapi_privateinfo&agentid=" + agentid + "&state=manualOauth2#wechat_redirect";
                    if (oauthType != null) {
                        url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=" + appid + "&redirect_uri=http%3A%2F%2F" + messageUrl + "%2Fwebview%2Fh5base%2Findex.html%2Foauth%3FgroupId%3D" + groupId + "%26oauthType%3D1&response_type=code&scope=snsapi_privateinfo&agentid=" + agentid + "&state=manualOauth2#wechat_redirect";
                    }
                }
                break;
            case "FINAL_CHECK_REPORT":
                // The store name is encoded here so that a departmentName placeholder receives a
                // query-safe value. If encoding throws, the raw name is logged and kept.
                try {
                    //门店名称转码防止出错
                    depName = changeNameCode(depName);
                } catch (UnsupportedEncodingException e) {
                    log.info("departmentName:"+ depName);
                    e.printStackTrace();
                }
                // jsonText supplies the plan id from pid, the source flag, and expandId as a
                // string. All three feed the suffix added for CHECK_TASK_REMIND types at the end.
                if (StringUtils.isNotEmpty(jsonText)) {
                    Map<String, Object> object = (Map<String, Object>) JSON.parse(jsonText);
                    if (object.get("pid") != null) {
                        planTaskId = (Integer) object.get("pid");
                    }
                    if (object.get("source") != null) {
                        source = (Integer) object.get("source");
                    }

                    if (object.get("expandId") != null) {
                        Integer expandIdIn = (Integer)object.get("expandId");
                        if (expandIdIn != null) {
                            expandId = expandIdIn.toString();
                        }
                    }
                }
                // Coordinates become strings only in this category. Elsewhere a longitudeStr or
                // latitudeStr placeholder receives "".
                if (longitude != null) {
                    longitudeStr = longitude.toString();
                }
                if (latitude != null) {
                    latitudeStr = latitude.toString();
                }
                break;

            case "TYPE_TASK_CALENDAR":
                if (StringUtils.isNotEmpty(details)) {
                    // Here details is bound to OAmessageVo instead of a raw map, supplying taskId,
                    // startTime and endTime together.
                    OAmessageVo vo = JSON.parseObject(details, OAmessageVo.class);
                    taskId = vo.getTaskId();
                    startTime = vo.getStartTime();
                    endTime = vo.getEndTime();
                }
                break;

            case "TYPE_AUDIT":
                switch (objectType) {
                    case "AI_CHECK_AUDIT_NOTIFY":
                        if (StringUtils.isNotEmpty(details)) {
                            Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                            if (object.get("checkTaskLogTime") != null) {
                                startTime = (String) object.get("checkTaskLogTime");
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            case "COORDINATE_CHECK":
                switch (objectType) {
                    case "COORDINATE_CHECK_INVITE":
                        // A collaboration invite carries both the task id and the check type. Both
                        // must be present if the param list names them.
                        if (StringUtils.isNotEmpty(details)) {
                            Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                            if (object.get("taskId") != null) {
                                taskId = (Integer) object.get("taskId");
                            }

                            if (object.get("checkType") != null) {
                                checkType = (Integer) object.get("checkType");
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            case "TYPE_TRAINING":
                switch (objectType) {
                    case "TYPE_TRAINING_NEW_SYSTEM":
                        // For these two objectTypes, mainType is forced to a fixed value whatever
                        // the message sent, and the forced value is what a mainType placeholder
                        // receives.
                        mainType = 2;
                        break;
                    case "TYPE_MATERIAL_SYSTEM":
                        mainType = 1;
                        break;
                    case "TYPE_OPE_APPLY_TYPE":
                        if (StringUtils.isNotEmpty(details)) {
                            Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                            if (object.get("userId") != null) {
                                // userId here overrides the caller's userId parameter for the
                                // userId placeholder.
                                userId = (Integer) object.get("userId");
                            }
                        }
                        break;

                    case "TYPE_RESOURCE_SYSTEM":
                        if (StringUtils.isNotEmpty(details)) {
                            Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                            if (object.get("type") != null) {
                                mainType = (Integer) object.get("type");
                            }

                            if (mainType != null) {
                                // learnType is 1 only when type is 2, so type 3 gives 0. If
                                // details has no type and the message had no mainType, learnType
                                // stays null.
                                learnType = (mainType == 2) ? 1 : 0;
                            }
                        }
                        break;

                    case "TYPE_CERTIFICATE_AWARD_TYPE":
                        if (StringUtils.isNotEmpty(details)) {
                            Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                            if (object.get("url") != null) {
                                // The image URL is only passed on as a pictureUrl placeholder
                                // value. It does not reach getMsgByType through this method.
                                pictureUrl = (String) object.get("url");
                            }
                        }
                        break;

                    case "TYPE_MODULE_RESETTASK":
                        if (StringUtils.isNotEmpty(details)) {
                            Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                            if (object.get("moduleId") != null) {
                                moduleId = (Integer) object.get("moduleId");
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            case "MODULE_PUBLISHED":
                switch (objectType) {
                    case "MODULE_PUBLISHED":
                        if (StringUtils.isNotEmpty(details)) {
                            Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                            if (object.get("moduleId") != null) {
                                moduleId = (Integer) object.get("moduleId");
                            }
                            // This error is logged only when details is non-empty but lacks
                            // moduleId. Building the URL continues afterwards.
                            if (moduleId == null) {
                                log.error("moduleId is null,details:" + groupId + " " + JSONObject.toJSONString(jsonObject));
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            case "TYPE_PROBLEM":
                switch (objectType) {
                    case "CHECK_PROBLEM_REPORT":
                        if (StringUtils.isNotEmpty(details)) {
                            Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                            if (object.get("startTime") != null) {
                                startTime = (String) object.get("startTime");
                            }

                            if (object.get("endTime") != null) {
                                endTime = (String) object.get("endTime");
                            }
                        }
                        break;

                    case "Problem_Remind_Merge":
                        //跳转目标：默认前端待处理列表，没有objectId时跳问题待跟踪
                        target = "FRONT_PROBLEM_LIST";
                        if (objectId == null) {
                            target = "PROBLEM_DATA_MANAGE";
                        }
                        break;
                    default:
                        break;
                }
                break;

            case "CERTIFICATE_MANAGER_DEPARTMENT":
                // Certificate details overwrite message values: instanceId goes to moduleId,
                // certificateName to titleName, commonId to objectId and fieldId to subId. In this
                // variant departmentId is overwritten as well.
                if (StringUtils.isNotEmpty(details)) {
                    Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                    if (object.get("instanceId") != null) {
                        moduleId = (Integer) object.get("instanceId");
                    }

                    if (object.get("certificateName") != null) {
                        titleName = (String) object.get("certificateName");
                    }

                    if (object.get("commonId") != null) {
                        objectId = (Integer) object.get("commonId");
                    }

                    if (object.get("departmentId") != null) {
                        departmentId = (Integer) object.get("departmentId");
                    }

                    if (object.get("fieldId") != null) {
                        subId = (Integer) object.get("fieldId");
                    }
                }
                break;

            case "CERTIFICATE_MANAGER":
                // Same mapping as the department variant except departmentId, which keeps the
                // value read from the message.
                if (StringUtils.isNotEmpty(details)) {
                    Map<String, Object> object = (Map<String, Object>) JSON.parse(details);
                    if (object.get("instanceId") != null) {
                        moduleId = (Integer) object.get("instanceId");
                    }

                    if (object.get("certificateName") != null) {
                        titleName = (String) object.get("certificateName");
                    }

                    if (object.get("commonId") != null) {
                        objectId = (Integer) object.get("commonId");
                    }

                    if (object.get("fieldId") != null) {
                        subId = (Integer) object.get("fieldId");
                    }
                }
                break;

            default:
                break;
        }

        //拼接格式化url
        String param = thisConfigure.getParam();
        // Formatting is skipped when the configure has no param list or when the message category
        // is Authorized_USER. In that case url keeps its earlier value: the OAuth URL or "".
        if (StringUtils.isNotEmpty(param) && !category.equals("Authorized_USER")) {
            List<String> values = new ArrayList<>();
            // Names are split on commas without trimming, and each name's position becomes its
            // placeholder index. With "groupId,objectId", the pattern "/x?g={0}&o={1}", groupId 5
            // and objectId 9, the result is "/x?g=5&o=9". An unrecognised name adds no value, so
            // every later index shifts down by one.
            List<String> paramList = Arrays.asList(param.split(","));
            for (String paramOne : paramList) {
                // Integer values are converted with toString, so any name listed must have been
                // set. objectId alone falls back to "" when null.
                if (paramOne.equals("groupId")) {
                    values.add(groupId.toString());
                } else if (paramOne.equals("objectId")) {
                    if (objectId != null) {
                        values.add(objectId.toString());
                    } else {
                        values.add("");
                    }
                } else if (paramOne.equals("planTaskId")) {
                    values.add(planTaskId.toString());
                } else if (paramOne.equals("objectIds")) {
                    values.add(objectIds);
                } else if (paramOne.equals("subId")) {
                    values.add(subId.toString());
                } else if (paramOne.equals("mainType")) {
                    values.add(mainType.toString());
                } else if (paramOne.equals("appid")) {
                    values.add(appid);
                } else if (paramOne.equals("messageUrl")) {
                    values.add(messageUrl);
                } else if (paramOne.equals("agentid")) {
                    values.add(agentid);
                } else if (paramOne.equals("departmentId")) {
                    values.add(departmentId.toString());
                } else if (paramOne.equals("departmentName")) {
                    values.add(depName);
                } else if (paramOne.equals("longitudeStr")) {
                    values.add(longitudeStr);
                } else if (paramOne.equals("latitudeStr")) {
                    values.add(latitudeStr);
                } else if (paramOne.equals("userId")) {
                    values.add(userId.toString());
                } else if (paramOne.equals("taskId")) {
                    values.add(taskId.toString());
                } else if (paramOne.equals("checkType")) {
                    values.add(checkType.toString());
                } else if (paramOne.equals("startTime")) {
                    values.add(startTime);
                } else if (paramOne.equals("endTime")) {
                    values.add(endTime);
                } else if (paramOne.equals("auditDetailId")) {
                    values.add(auditDetailId.toString());
                } else if (paramOne.equals("learnType")) {
                    values.add(learnType.toString());
                } else if (paramOne.equals("moduleId")) {
                    values.add(moduleId.toString());
                } else if (paramOne.equals("pictureUrl")) {
                    values.add(pictureUrl);
                } else if (paramOne.equals("target")) {
                    values.add(target);
                } else if (paramOne.equals("titleName")) {
                    values.add(titleName);
                }
            }
            Object[] paramObject = values.toArray();
            // Logs the trace id, pattern, values and whole configure, so the inputs of each
            // formatted URL can be traced.
            log.info("paramUrl:{},{},{},{}",msgTraceId,urlConfigure,JSON.toJSONString(paramObject),JSONObject.toJSONString(thisConfigure));

            // Every value is a String, so MessageFormat inserts it verbatim without number
            // grouping: 12345 stays "12345", not "12,345". A single quote in the pattern is still
            // treated as MessageFormat quoting. prefixUrl, when set, replaces messageFirstUrl as
            // the base.
            if (StringUtils.isNotEmpty(thisConfigure.getPrefixUrl())) {
                url = thisConfigure.getPrefixUrl() + MessageFormat.format(urlConfigure,paramObject);
            } else {
                url = messageFirstUrl + MessageFormat.format(urlConfigure,paramObject);
            }
        }

        //根据不同的类型做跳转地址的处理
        if (categoryConfigure.equals("FINAL_CHECK_REPORT")) {
            // Uses the same objectType-plus-mainType key as changeCardType. When source is
            // positive, the plan id and expandId are appended: source 1, pid 40 and expandId 7 add
            // "&planTaskId=40&storePlanDetailId=7". The suffix starts with '&', so it extends an
            // existing query string.
            String ObjectTypeAndMainType = objectType + mainType;
            switch (ObjectTypeAndMainType){
                case "CHECK_TASK_REMIND_NOTIFY0":
                    //现场巡店
                    if (source > 0) {
                        url = url + "&planTaskId=" + planTaskId + "&storePlanDetailId=" + expandId;
                    }
                    break;
                case "CHECK_TASK_REMIND_NOTIFY1":
                    //远程巡店
                    if (source > 0) {
                        url = url + "&planTaskId=" + planTaskId + "&storePlanDetailId=" + expandId;
                    }
                    break;
                case "CHECK_TASK_REMIND_NOTIFY12":
                    if (source > 0) {
                        url = url + "&planTaskId=" + planTaskId + "&storePlanDetailId=" + expandId;
                    }
                    break;
                default:
                    break;
            }
        }

        // Returns "" when the pattern was empty, or when formatting was skipped and no OAuth URL
        // was built.
        return url;
    }


    //根据类型信息变换状态
    public static String changeStatusByCategoryOrMessageCode(String objectType,Integer status,String category){
        // Gives the same labels as changeStatus but tests objectType with isNotEmpty and uses
        // else-if, so a null or empty objectType returns "" instead of failing. status must be
        // non-null whenever one of the three branches matches.
        String statusText = "";
        //objectType是类型
        if (StringUtils.isNotEmpty(objectType) && objectType.equals("TEMP_CHECK_REPORT_NOTIFY")) {
            switch (status) {
                case 1:
                    statusText = "删除";
                    break;
                case 2:
                    statusText = "流转";
                    break;
                case 3:
                    statusText = "流程结束（人工审核）";
                    break;
                case 4:
                    statusText = "流程结束（系统审核）";
                    break;
                default:
                    break;
            }
        } else if (StringUtils.isNotEmpty(objectType) && objectType.equals("FINAL_CHECK_REPORT_NOTIFY")) {
            switch (status) {
                case 1:
                    statusText = "删除";
                    break;
                default:
                    break;
            }
        } else if (StringUtils.isNotEmpty(objectType) && (objectType.equals("Problem_Capture_Notify") || objectType.equals("Problem_FeedBack_Notify"))) {
            switch (status) {
                case 1:
                    statusText = "删除";
                    break;
                case 2:
                    statusText = "不合格";
                    break;
                case 3:
                    statusText = "待复检";
                    break;
                case 4:
                    statusText = "整改完成";
                    break;
                case 5:
                    statusText = "待整改";
                    break;
                case 7:
                    statusText = "问题过期";
                    break;
                case -3:
                    statusText = "待审批";
                    break;
                case -4:
                    statusText = "申诉通过";
                    break;
                case -5:
                    statusText = "待申诉";
                    break;
                case -6:
                    statusText = "申诉不通过";
                    break;
                default:
                    break;
            }
        }
        return statusText;
    }

}
