/*
 * Sends one DingTalk notification to a list of users and reports a per-user outcome as a list of
 * MessageReply objects. The request passes several gates in order: enterprise id, system
 * configuration, execution check and message configuration. Each failed gate adds one fail reply
 * for every requested user and returns early. Users are then mapped to their DingTalk ids, the
 * message text and link are built once, and users are sent in batches through sendMessage. Each
 * batch outcome, and each group of users left out, goes through resultList, which appends to the
 * shared reply list.
 */
package com.teldatro.messagehub.plugins.kernel.service.serviceImpl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.teldatro.dingding.sdk.api.DingdingMessageApi;
import com.teldatro.dingding.web.BaseResult;
import com.teldatro.dingding.web.MessageTxtMo;
import com.teldatro.messagehub.plugins.bridge.DDMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.dd.DDMessage;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.module.MessageConfigure;
import com.teldatro.messagehub.plugins.kernel.module.mo.MessageUserMo;
import com.teldatro.messagehub.plugins.kernel.service.DdMessageService;
import com.teldatro.messagehub.plugins.kernel.service.MessageConfigureService;
import com.teldatro.messagehub.plugins.kernel.service.MessageService;
import com.teldatro.messagehub.plugins.kernel.service.RPCService;
import com.teldatro.messagehub.plugins.kernel.service.SystemConfigureService;
import com.teldatro.messagehub.plugins.kernel.util.NewMessageUtil;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;
import com.teldatro.organize.common.model.pojo.UsersPojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DdMessageServiceImpl implements DdMessageService {
    private static final Logger log = LoggerFactory.getLogger(DdMessageServiceImpl.class);
    @Autowired
    private MessageConfigureService messageConfigureService;
    @Autowired
    private RPCService rpcService;
    @Autowired
    private SystemConfigureService systemConfigureService;
    @Autowired
    private MessageService messageService;
    @Autowired
    private DingdingMessageApi dingdingMessageApi;


    /**
     * Every early return still carries a fail reply for all requested users, except when usersIds
     * is empty or mo is null; then an empty list comes back. The returned list can hold several
     * replies: one for unbound users plus one per sent batch.
     */
    @Override
    public List<MessageReply<QWResponse>> sendMessageToUser(List<Integer> usersIds, DDMessage mo, MsgContext<DDMsg> msgMsgContext) {
        DDMsg msg = msgMsgContext.msg();
        String msgTraceId = msg.getMsgTraceId();
        if (CollectionUtils.isEmpty(usersIds) || mo == null) {
            return new ArrayList<MessageReply<QWResponse>>();
        }
        List<MessageReply<QWResponse>> messageReplies = new ArrayList<>();
        Integer groupThisId = mo.getEnterpriseId();
        if (groupThisId == null) {
            log.info("groupThisIdNull:"+msgTraceId + " groupThisId:" + groupThisId+"_"+mo);
            resultList(messageReplies,msgMsgContext,null,usersIds,"groupThisIdNull：渠道管理配置 未配置！");
            return messageReplies;
        }
        // A configuration whose isSendMessage is 0 is treated like a missing one, so the whole
        // enterprise is switched off for this channel.
        SystemConfigureMo configure = systemConfigureService.getSystemConfigureByGroupId(groupThisId, "",1);
        if (configure == null || configure.getIsSendMessage() == 0) {
            log.info("configure is null:"+msgTraceId + " groupThisId:" + groupThisId + "messageCode:" + JSON.toJSON(mo));
            resultList(messageReplies,msgMsgContext,null,usersIds,"SystemConfigureMo：渠道管理配置 obejctType 未知，不可发送三方");
            return messageReplies;
        }
        Boolean checkExecution = messageService.checkExecution(mo.getCategory(), mo.getObjectType(), mo.getObjectId());
        if (!checkExecution) {
            log.info("checkExecution:"+msgTraceId + " groupThisId"+groupThisId+"_"+JSON.toJSONString(mo));
            resultList(messageReplies,msgMsgContext,null,usersIds,"checkExecution：渠道管理配置 obejctType 未知，不可发送三方");
            return messageReplies;
        }
        MessageConfigure thisConfigure = messageConfigureService.getMessageConfigure(mo.getCategory(), mo.getObjectType(), mo.getMainType(), mo.getJsonText());
        if (thisConfigure == null) {
            log.info("thisConfigure is null:"+msgTraceId + " groupThisId"+groupThisId+"_"+JSON.toJSONString(mo));
            resultList(messageReplies,msgMsgContext,null,usersIds,"thisConfigure：渠道管理配置 obejctType 未知，不可发送三方");
            return messageReplies;
        }
        log.info("sendMessageDD start:"+msgTraceId + "mo:" + JSON.toJSONString(mo) + "userIds:" + JSON.toJSONString(usersIds));
        List<MessageUserMo> batchUser = new ArrayList<MessageUserMo>();
        if (batchUser == null || CollectionUtils.isEmpty(batchUser)) {
            batchUser = new ArrayList<MessageUserMo>();
        }
        Integer userId = mo.getTargetUserId();
        UsersPojo users = null;
        // The target user is appended to the caller's usersIds list itself, so it is both a
        // recipient and the user whose details feed the link.
        if (userId != null && !usersIds.contains(userId)) {
            usersIds.add(userId);
        }
        if (userId != null) {
            users = rpcService.getUserById(userId);
        }
        if (CollectionUtils.isNotEmpty(usersIds)) {
            List<UsersPojo> usersList = rpcService.getUserByIdList(usersIds);
            if (CollectionUtils.isNotEmpty(usersList)) {
                // Users that getUserByIdList does not return count as unbound as well, because the
                // unbound list below is built from usersIds, not from usersList.
                for (UsersPojo user : usersList) {
                    // Users with no bound DingTalk id are dropped here and get a fail reply below.
                    if (user != null && StringUtils.isNotEmpty(user.getDingdingUserId())) {
                        MessageUserMo userMo = new MessageUserMo();
                        userMo.setUserId(user.getId());
                        userMo.setTrilateralId(user.getDingdingUserId());
                        batchUser.add(userMo);
                    }
                }
            }
        }
        if (CollectionUtils.isEmpty(batchUser)) {
            log.info("batchUserNull:"+msgTraceId + "groupThisId:" + groupThisId + "_" + JSON.toJSONString(mo));
            resultList(messageReplies,msgMsgContext,null,usersIds,"batchUserNull：未绑定三方账号");
            return messageReplies;
        }
        // Removes by element value, not by index, because the method reference yields Integer
        // objects. For example, with usersIds [1,2,3] where only 2 has a DingTalk id, unbound
        // becomes [1,3] and gets its own fail reply while 2 is still sent.
        List<Integer> unbound = new ArrayList<>(usersIds);
        unbound.removeAll(batchUser.stream().map(MessageUserMo::getUserId).toList());
        if (CollectionUtils.isNotEmpty(unbound)) {
            resultList(messageReplies,msgMsgContext,null,unbound,"batchUserNull：未绑定三方账号");
        }
        // Without a department id the empty DepartmentPojo is used, so the link is built with its
        // default name.
        DepartmentPojo pojo = new DepartmentPojo();
        if (mo.getDepartmentId()!=null) {
            pojo = rpcService.department(mo.getDepartmentId());
        }
        String changeCardType = thisConfigure.getTitle();
        // The link is built once and shared by every batch; the target user's details go in, or
        // null when there is no target user.
        String url = messageConfigureService.getWechartMessageUrl(thisConfigure, configure, mo, users, null, pojo.getName(), pojo, null,msgTraceId);
        log.info("urlDD:"+msgTraceId + "url:" + url);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String messageType = thisConfigure.getDingdingMessageType();
        thisConfigure.getTitleImage();
        if (StringUtils.isEmpty(mo.getTitleName())) {
            mo.setTitleName(changeCardType);
        }
        String content = "";
        // Builds title then description on separate lines, falling back to the configured title
        // when both are blank.
        if (StringUtils.isNotBlank(mo.getTitleName())) {
            content = mo.getTitleName();
        }
        if (StringUtils.isNotBlank(mo.getDescription())) {
            content = content + "\r\n" + mo.getDescription();
        }
        if (StringUtils.isBlank(content)) {
            content = changeCardType;
        }
        String key = "状态";
        // When a status label is found it goes first. For title T, description D and status S the
        // text becomes "状态:S", then T, then D, then "日期：" with the current time, each on its own
        // CRLF-separated line.
        String value = NewMessageUtil.changeStatusAdd(mo.getObjectType(), mo.getWStatus(), mo.getCategory());
        if (!StringUtils.isEmpty(value)) {
            content = key + ":" + value + "\r\n" + content;
        }
        content = content + "\r\n日期：" + format.format(new Date());
        // Batch size is 90 DingTalk ids per call, or 1 when singleAdd is set, so each user then
        // gets a separate call and a separate task id.
        Integer numberSize = 90;
        if (mo.getSingleAdd()) {
            numberSize = 1;
        }
        List<String> newUser = new ArrayList<String>();
        List<Integer> usereIds = new ArrayList<Integer>();
        // users not yet sent
        Integer num = batchUser.size();
        log.info("batchUserSize:"+msgTraceId + "batchUser:" + JSON.toJSONString(batchUser));
        for (MessageUserMo user : batchUser) {
            String dingdingId = user.getTrilateralId();
            newUser.add(dingdingId);
            usereIds.add(user.getUserId());
            if (newUser.size() >= numberSize ||(newUser.size() == num)) {
                String taskId = sendMessage(msgTraceId,newUser, mo, url, thisConfigure, content, messageType, configure);
                // A failed batch yields a string starting with "error:", which resultList turns
                // into a fail reply for exactly this batch's users.
                resultList(messageReplies,msgMsgContext,taskId,usereIds,null);
                num = num - newUser.size();
                newUser = new ArrayList<String>();
                usereIds = new ArrayList<Integer>();
            }
        }
        return messageReplies;
    }


    /**
     * Returns the API's data flag only when a result came back and is not flagged as an error; a
     * null result or an error result gives false.
     */
    @Override
    public Boolean deleteDdMessage(Integer groupId,String messageId) {
        BaseResult<Boolean> result = dingdingMessageApi.deleteDdMessagesById(groupId,messageId);
        if (result != null && !result.getIsError()) {
            return result.getData();
        }
        return false;
    }

    /**
     * Never throws: any exception and any null or error result become a string prefixed "error:",
     * and success returns the DingTalk task id.
     */
    private String sendMessage(String msgTraceId,List<String> users, DDMessage mo, String url, MessageConfigure thisConfigure, String content, String messageType, SystemConfigureMo configure) {
        String message = "";
        try {
            MessageTxtMo param = new MessageTxtMo();
            param.setGroupId(mo.getEnterpriseId());
            param.setMessage(content);
            param.setUsers(users);
            param.setMsgType(messageType);
            param.setUrl(url);
            param.setTitle(mo.getTitleName());
            // The caller has already filled an empty titleName from the configured title, so this
            // fallback matters only for other callers.
            if (StringUtils.isEmpty(param.getTitle())) {
                param.setTitle(thisConfigure.getTitle());
            }
            // This overrides the messageType passed in with the configured DingTalk message type.
            String msgType = thisConfigure.getDingdingMessageType();
            param.setMsgType(msgType);
            String titleImage = thisConfigure.getTitleImage();
            param.setTitlePicUrl(titleImage);
            param.setPictureName(mo.getPictureName());
            param.setPictureUrl(mo.getPictureUrl());
            param.setAgengId(Long.valueOf(configure.getAgentId()));
            log.info("paramDD:"+msgTraceId + "param:" + JSON.toJSONString(param));
            BaseResult<String> dingding = dingdingMessageApi.sendDdMessage(param);
            log.info("paramDD result:"+msgTraceId + "dingding:" + JSON.toJSONString(dingding));
            // For a null result the message reads "error:null", which still carries the error
            // marker that resultList checks.
            if (dingding == null || dingding.getIsError()) {
                message = "error:" + dingding;
            } else {
                message = dingding.getData();
                return message;
            }
            return message;
        } catch (Exception e) {
            message = "error:" + e.getMessage();
            return message;
        }
    }

    /**
     * Maps each local user id to its per-user message id through msgIdByUser, and users without
     * one are left out of the reply. It adds exactly one reply per call and returns the same list
     * it was given.
     */
    public List<MessageReply<QWResponse>> resultList(List<MessageReply<QWResponse>> messageReplies, MsgContext<DDMsg> msgMsgContext, String messageId,List<Integer> userId,String desc){
        DDMsg msg = msgMsgContext.msg();
        // An empty id or any id containing "error" counts as failure. That covers the gate
        // failures that pass null and the error strings returned by sendMessage.
        if (StringUtils.isEmpty(messageId) || messageId.contains("error")){// 说明钉钉发送失败
            QWResponse fail = new QWResponse();
            List<String> msgIdList = new ArrayList<>();
            for (Integer user:userId){
                String messageCodeId = msgMsgContext.msg().msgIdByUser(user);
                if (StringUtils.isNotEmpty(messageCodeId)){
                    msgIdList.add(messageCodeId);
                }
            }
            MessageReply<QWResponse> failReply = MessageReply.fail(Subs.DD, msg.getMsgTraceId(),msg.getTaskId(), msgIdList.toArray(new String[0]));
            failReply.setResponse(fail);
            failReply.setDesc(desc);
            messageReplies.add(failReply);
        }else {// 说明 钉钉 发送消息成功 messageId 是钉钉返回的 id
            // Every user's message id in this batch maps to the same DingTalk task id, because one
            // send call covered the whole batch.
            Map<String,String> msgIdLink2QWMessageIdSuccess = new HashMap<>();
            for (Integer user:userId){
                String messageCodeId = msgMsgContext.msg().msgIdByUser(user);
                if (StringUtils.isNotEmpty(messageCodeId)){
                    msgIdLink2QWMessageIdSuccess.put(messageCodeId,messageId);
                }
            }
            QWResponse success = new QWResponse();
            success.setMsgIdLink2QWMessageId(msgIdLink2QWMessageIdSuccess);
            // The success reply lists only message ids that were found, so users without a message
            // id are absent from both the map and the reply.
            MessageReply<QWResponse> successReply = MessageReply.success(Subs.DD, msg.getMsgTraceId(),msg.getTaskId(), msgIdLink2QWMessageIdSuccess.keySet().toArray(new String[0]));
            successReply.setResponse(success);
            messageReplies.add(successReply);
        }
        return messageReplies;
    }
}
