/*
 * Sends enterprise WeChat messages to users through a third-party message API, turns each outcome
 * into MessageReply entries, and recalls sent messages one at a time or in batch.
 * sendMessageToUser checks the group's system configuration and the checkExecution gate, then
 * loads the message configuration and resolves users to third-party ids. It then sends one message
 * per user or batched messages through sendMessageNew. Every outcome, early exits included, is
 * added by resultList to one reply list that the caller gets back. sendMessageNew builds the URL
 * and payload for the configured message type and returns the third-party message id or an
 * "error:"-prefixed string.
 */
package com.teldatro.messagehub.plugins.kernel.service.serviceImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.QWMsg;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.module.MessageConfigure;
import com.teldatro.messagehub.plugins.kernel.module.QWMessage;
import com.teldatro.messagehub.plugins.kernel.module.mo.MessageUserMo;
import com.teldatro.messagehub.plugins.kernel.service.MessageConfigureService;
import com.teldatro.messagehub.plugins.kernel.service.MessageService;
import com.teldatro.messagehub.plugins.kernel.service.RPCService;
import com.teldatro.messagehub.plugins.kernel.service.SystemConfigureService;
import com.teldatro.messagehub.plugins.kernel.util.NewMessageUtil;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;
import com.teldatro.organize.common.model.pojo.UsersPojo;
import com.teldatro.thirdparty.sdk.api.ThirdpartyMessageApi;
import com.teldatro.thirdparty.web.BaseResult;
import com.teldatro.thirdparty.web.CardMessagePojo;
import com.teldatro.thirdparty.web.MeaasgeBo;
import com.teldatro.thirdparty.web.TemplateMessagePojo;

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
public class MessageServiceImpl implements MessageService {
    private static final Logger log = LoggerFactory.getLogger(MessageServiceImpl.class);
    @Autowired
    private RPCService rpcService;
    @Autowired
    private SystemConfigureService systemConfigureService;
    @Autowired
    private ThirdpartyMessageApi thirdpartyMessageApi;
    @Autowired
    private MessageConfigureService messageConfigureService;

    @Override
    public Boolean checkExecution(String category, String objectType, Integer objectId) {
        if (StringUtils.isEmpty(category) && StringUtils.isEmpty(objectType)) {
            return false;
        }
        return true;
    }

    @Override
    public List<MessageReply<QWResponse>> sendMessageToUser(List<Integer> userIds, QWMessage mo, MsgContext<QWMsg> msgContext) {
        QWMsg msg = msgContext.msg();
        String msgTraceId = msg.getMsgTraceId();

        /*
         * 用来存放返回的messageid，多次发送，id有多个
         */
        List<MessageReply<QWResponse>> messageReplies = new ArrayList<>();

        /**
         * 直接通过groupid进行发送
         */
        Integer groupThisId = mo.getEnterpriseId();

        // The enterprise id doubles as the group id for the configuration lookup and for the
        // third-party API calls, so nothing can proceed without it.
        if (groupThisId == null) {
            log.info("groupThisIdNull:" + msgTraceId + "groupThisId:" + groupThisId + "_" + mo);
            resultList(messageReplies, msgContext, null, userIds, "groupThisIdNull：渠道管理配置 未配置！");
            return messageReplies;
        }
        SystemConfigureMo configure = systemConfigureService.getSystemConfigureByGroupId(groupThisId, null, 0);
        // A configuration with isSendMessage equal to 0 disables third-party sending for the whole
        // group.
        if (configure == null || configure.getIsSendMessage() == 0) {
            log.info("configure is null:" + msgTraceId + "groupThisId:" + groupThisId +  "messageCode:" + JSON.toJSON(mo) + "getIsSendMessage:" + JSON.toJSON(configure));
            resultList(messageReplies, msgContext, null, userIds, "SystemConfigureMo：渠道管理配置 obejctType 未知，不可发送三方");
            return messageReplies;
        }

        log.info("sendMessageToUser configure:" + msgTraceId + "_" + JSON.toJSONString(userIds) + "mo:" + JSON.toJSONString(mo) +"configure:" + JSON.toJSONString(configure));

        /**
         * 判断是否可以执行
         */
        Boolean checkExecution = checkExecution(mo.getCategory(), mo.getObjectType(), mo.getObjectId());
        if (!checkExecution) {
            log.info("checkExecution:" + groupThisId + "_" + JSON.toJSONString(mo));
            resultList(messageReplies, msgContext, null, userIds, "checkExecution：渠道管理配置 obejctType 未知，不可发送三方");
            return messageReplies;
        }
        /*
         * 获取消息配置信息
         */
        MessageConfigure thisConfigure = messageConfigureService.getMessageConfigure(mo.getCategory(), mo.getObjectType(), mo.getMainType(),  mo.getJsonText());
        /*
         * 批量发送微信信息
         */
        log.info("sendMessageToUser start:" + msgTraceId + "mo:" + JSON.toJSONString(mo) + "userIds:" + JSON.toJSONString(userIds));
        List<MessageUserMo> batchUser = new ArrayList<>();
        if (batchUser == null || CollectionUtils.isEmpty(batchUser)) {
            batchUser = new ArrayList<>();
        }

        /*
         * 调整发送数据，单人，多人接口
         */
        Integer userId = mo.getTargetUserId();

        UsersPojo users = null;
        if (userId != null && !userIds.contains(userId)) {
            userIds.add(userId);
        }
        if (CollectionUtils.isNotEmpty(userIds)) {
            /**
             * 通过userId获取users 信息
             */
            users = rpcService.getUserById(userId);
            List<UsersPojo> usersList = rpcService.getUserByIdList(userIds);
            if (CollectionUtils.isNotEmpty(usersList)) {
                for (UsersPojo user : usersList) {
                    // A user needs at least one third-party id to be reachable. Users without one
                    // are dropped here and get a fail reply below.
                    if (user == null || (StringUtils.isEmpty(user.getTrilateralId()) && StringUtils.isEmpty(user.getEncryptionUserid()))) {  //三方微信以及三方加密ID 不能同时为空
                        continue;
                    }
                    MessageUserMo userMo = new MessageUserMo();
                    userMo.setUserId(user.getId());
                    userMo.setEncryptionUserid(user.getEncryptionUserid());
                    userMo.setTrilateralId(user.getTrilateralId());
                    batchUser.add(userMo);
                }
            }
        }
        if (CollectionUtils.isEmpty(batchUser)) {
            log.info("batchUserNull:" + msgTraceId + "groupThisId:" + groupThisId + "_" + JSON.toJSONString(mo));
            resultList(messageReplies, msgContext, null, userIds, "batchUserNull：未绑定三方账号");
            return messageReplies;
        }
        // Users who were requested but are not in batchUser get a fail reply here, whether their
        // record was missing or had no third-party id. For example, with ids [1,2,3] and only 1
        // and 3 bound, user 2 gets one fail reply.
        List<Integer> unbound = new ArrayList<>(userIds);
        unbound.removeAll(batchUser.stream().map(MessageUserMo::getUserId).toList());
        if (CollectionUtils.isNotEmpty(unbound)) {
            resultList(messageReplies, msgContext, null, unbound, "batchUserNull：未绑定三方账号");
        }
        List<MessageUserMo> toUserId = new ArrayList<>();

        // Both an encrypted corp id and an auth agent id mark the group as the authorized (SaaS)
        // kind, which changes which user id is used below.
        Boolean isAuth = false;
        if (StringUtils.isNotEmpty(configure.getEncryptionCorpid()) && StringUtils.isNotEmpty(configure.getAuthInfoAgentid())) {
            isAuth = true;
        }
        // The recipient id is the third-party id when set, else the encrypted id. In auth mode the
        // encrypted id wins when present, so a user with third-party id "a" and encrypted id "b"
        // is addressed as "b".
        for (MessageUserMo usermo : batchUser) {
            Boolean saveMessage = true;
            String oneToUser = "";
            if (usermo.getTrilateralId() != null && StringUtils.isNotEmpty(usermo.getTrilateralId())) {
                oneToUser = usermo.getTrilateralId();
            } else if (StringUtils.isNotEmpty(usermo.getEncryptionUserid())) {
                oneToUser = usermo.getEncryptionUserid();
            }

            //saas 需要三方加密ID
            if (isAuth && StringUtils.isNotEmpty(usermo.getEncryptionUserid())) {
                oneToUser = usermo.getEncryptionUserid();
            }
            if (StringUtils.isNotEmpty(oneToUser)) {
                usermo.setSendMessageUserId(oneToUser);
            }

            // When singleAdd is false the user is queued for the batch send below and saveMessage
            // is cleared, so the per-user send is skipped.
            if (!mo.getSingleAdd() && !toUserId.contains(oneToUser)) {
                toUserId.add(usermo);
                saveMessage = false;
            }
            if (StringUtils.isEmpty(oneToUser)) {
                log.info("batchUsersnull:" + msgTraceId + "usermo:" + JSON.toJSONString(usermo));
                continue;
            }
            if (saveMessage) {
                /**
                 * 单独处理的 用户，需要在此表示已发送
                 */
                try {
                    // In single mode each user gets a separate send and a separate reply. An
                    // exception from sendMessageNew, such as the empty-URL case, becomes a fail
                    // reply carrying the exception message.
                    if (mo.getSingleAdd()) {
                        List<String> newUserOne = new ArrayList<>();
                        newUserOne.add(oneToUser);
                        String weixinMessagId = null;
                        try {
                            weixinMessagId = sendMessageNew(msgTraceId, mo, configure, newUserOne, users, thisConfigure);
                            List<Integer> sendUserId = new ArrayList<>();
                            sendUserId.add(usermo.getUserId());
                            resultList(messageReplies, msgContext, weixinMessagId, sendUserId, null);
                        } catch (Exception e) {
                            List<Integer> sendUserId = new ArrayList<>();
                            sendUserId.add(usermo.getUserId());
                            resultList(messageReplies, msgContext, weixinMessagId, sendUserId, e.getMessage());
                        }
                    }

                } catch (Exception e) {
                    log.info("saveOrUpdateBean==" + JSON.toJSON(usermo) + e);
                }
            }
        }

        // Recipients are sent in chunks of at most 300, and num tracks how many are still unsent
        // so the last, shorter chunk is flushed. With 650 users, sends happen at 300 (num 350), at
        // 600 (num 50), and at the final 50 because size equals num.
        if (CollectionUtils.isNotEmpty(toUserId)) {
            log.info("toUserId:" + JSON.toJSONString(toUserId));
            //处理一起发送的信息
            List<String> newUser = new ArrayList<>();
            List<Integer> sendUserId = new ArrayList<>();
            Integer num = toUserId.size();
            for (int i = 0; i < toUserId.size(); i++) {
                MessageUserMo usermo = toUserId.get(i);
                newUser.add(usermo.getSendMessageUserId());
                sendUserId.add(usermo.getUserId());
                if (newUser.size() >= 300 || newUser.size() == num) {
                    String weixinMessagId = null;
                    try {
                        weixinMessagId = sendMessageNew(msgTraceId, mo, configure, newUser, users, thisConfigure);
                        // The id returned may be "error:..." instead of a real id, and resultList
                        // then records a fail reply for the whole chunk.
                        resultList(messageReplies, msgContext, weixinMessagId, sendUserId, null);
                    } catch (Exception e) {
                        resultList(messageReplies, msgContext, null, sendUserId, e.getMessage());
                    }
                    num = num - newUser.size();
                    // Both lists are replaced rather than cleared, because the previous sendUserId
                    // may still be held by resultList's caller chain only through the reply built
                    // above.
                    newUser = new ArrayList<>();
                    sendUserId = new ArrayList<>();
                }
            }
        }
        return messageReplies;
    }

    @Override
    public List<MessageReply<QWResponse>> resultList(List<MessageReply<QWResponse>> messageReplies, MsgContext<QWMsg> msgContext, String messageId, List<Integer> userId, String errorDesc) {
        QWMsg msg = msgContext.msg();
        if (StringUtils.isEmpty(messageId) || (StringUtils.isNotEmpty(messageId) && messageId.contains("error"))) {
            QWResponse fail = new QWResponse();
            List<String> msgIdList = new ArrayList<>();
            for (Integer user : userId) {
                // Each user id is mapped back to its hub message id through the context; users
                // without one are left out of the reply.
                String messageCodeId = msgContext.msg().msgIdByUser(user);
                if (StringUtils.isNotEmpty(messageCodeId)) {
                    msgIdList.add(messageCodeId);
                }
            }
            MessageReply failReply = MessageReply.fail(Subs.QW, msg.getMsgTraceId(), msg.getTaskId(), msgIdList.toArray(new String[0]));
            failReply.setResponse(fail);
            failReply.setDesc(errorDesc);
            messageReplies.add(failReply);
        } else {
            // Every user in a successful chunk shares the same third-party message id, so the map
            // is hub message id to that one id, for example {m1: X, m2: X}.
            Map<String, String> msgIdLink2QWMessageIdSuccess = new HashMap<>();
            for (Integer user : userId) {
                String messageCodeId = msgContext.msg().msgIdByUser(user);
                if (StringUtils.isNotEmpty(messageCodeId)) {
                    msgIdLink2QWMessageIdSuccess.put(messageCodeId, messageId);
                }
            }
            QWResponse success = new QWResponse();
            success.setMsgIdLink2QWMessageId(msgIdLink2QWMessageIdSuccess);
            MessageReply successReply = MessageReply.success(Subs.QW, msg.getMsgTraceId(), msg.getTaskId(), msgIdLink2QWMessageIdSuccess.keySet().toArray(new String[0]));
            successReply.setResponse(success);
            messageReplies.add(successReply);
        }
        return messageReplies;
    }


    @Override
    public Boolean deleteQWMessage(Integer groupId, String messageId) {
        log.info("deleteQWMessage:" + groupId + "messageId:" + messageId);
        BaseResult<String> baseResult = thirdpartyMessageApi.recall(groupId, messageId);
        log.info("deleteQWMessage: result:" + JSON.toJSONString(baseResult));
        if (baseResult == null || baseResult.getIsError()) {
            return false;
        }
        return true;
    }

    @Override
    public Boolean deleteBatchQWMessage(Integer groupId, List<String> messageIds) {
        if (CollectionUtils.isNotEmpty(messageIds) && groupId != null) {
            MeaasgeBo meaasgeBo = new MeaasgeBo();
            meaasgeBo.setGroupId(groupId);
            meaasgeBo.setMsgIds(messageIds);

            //校验是否为saas
            SystemConfigureMo configure = systemConfigureService.getSystemConfigureByGroupId(groupId, "", 0);
            // oauthType is 1 when the group has an auth agent id and null otherwise. When no
            // configuration is found it is left unset.
            if (configure != null) {
                Integer oauthType = null;
                if (StringUtils.isNotEmpty(configure.getAuthInfoAgentid())) {
                    oauthType = 1;
                }
                meaasgeBo.setOauthType(oauthType);
            }
            log.info("deleteBatchQWMessage:" + JSON.toJSONString(meaasgeBo));
            BaseResult<String> result = thirdpartyMessageApi.batchRecall(meaasgeBo);
            log.info("deleteBatchQWMessage: result:" + JSON.toJSONString(result));
            if (result == null || result.getIsError()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 发送企业微信三方消息，返回消息ID，失败时返回以 error: 开头的结果
     *
     */
    private String sendMessageNew(String msgTraceId, QWMessage mo, SystemConfigureMo configure, List<String> toUserId, UsersPojo users, MessageConfigure thisConfigure) {
        log.info("sendMessageNew:" + msgTraceId + "mo:" + JSON.toJSONString(mo) + "toUserId:" + JSON.toJSONString(toUserId) + "users:" + JSON.toJSONString(users) + "thisConfigure:" + JSON.toJSONString(thisConfigure));
        //微信公共地址
        thisConfigure.getPrefixUrl();
        String weixinMessagId = "";
        Integer groupId = mo.getEnterpriseId();
        String cardType = thisConfigure.getTitle();
        // The status text comes from the object type, the message's status and its category, and
        // is passed into the template card body.
        String status = NewMessageUtil.changeStatusByCategoryOrMessageCode(mo.getObjectType(), mo.getWStatus(), mo.getCategory());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

        if (CollectionUtils.isNotEmpty(toUserId)) {
            String date = dateFormat.format(new Date());
            String depName = "";
            /**
             * 通过门店id获取门店信息 部门id与门店id否存在对应关系，此处为门店的id
             */
            DepartmentPojo dep = new DepartmentPojo();
            // A department lookup that returns null is only logged. The name stays empty and dep
            // becomes null when passed to the URL builder.
            if (mo.getDepartmentId() != null) {
                dep = rpcService.department(mo.getDepartmentId());
                if (dep != null) {
                    depName = dep.getName();
                }
                if (dep == null) {
                    log.info("门店为空:" + JSON.toJSONString(mo));
                }
            }
            /**
             * 获取跳转的URL
             *
             */
            Integer oauthType = 0;
            Boolean isAuth = false;
            //校验是否为saas
            if (StringUtils.isNotEmpty(configure.getEncryptionCorpid()) && StringUtils.isNotEmpty(configure.getAuthInfoAgentid())) {
                isAuth = true;
                if (!"Authorized_USER".equals(mo.getCategory())) {
                    oauthType = 1;
                }
            }

            String url = messageConfigureService.getWechartMessageUrl(thisConfigure, configure, mo, users, oauthType, depName, dep, null, msgTraceId);
            // Text messages carry no link, so an empty URL is accepted only for the "text" type.
            if (StringUtils.isEmpty(url) && !thisConfigure.getWechartMessageType().equals("text")) {
                throw new IllegalStateException("url为空");
            }
            //saas的地址需要特殊处理
            if (isAuth && StringUtils.isNotEmpty(url)) {
                List<String> nullOauthType = new ArrayList<>();
                nullOauthType.add("Authorized_USER");
                List<String> nullOauthTypeObject = new ArrayList<>();
                nullOauthTypeObject.add("TYPE_CERTIFICATE_AWARD_TYPE");
                // In auth mode "&oauthType=1" is appended unless the category is Authorized_USER
                // or the object type is TYPE_CERTIFICATE_AWARD_TYPE. The URL is assumed to already
                // contain a query string.
                if (!nullOauthType.contains(mo.getCategory()) && !nullOauthTypeObject.contains(mo.getObjectType())) {
                    url = url + "&oauthType=1";
                }
            }
            // The API payloads receive null instead of 0, so only the value 1 is ever sent.
            if (oauthType.intValue() == 0) {
                oauthType = null;
            }
            /**
             * 根据不同的微信，发送对应的信息
             */
            switch (thisConfigure.getWechartMessageType()) {
                case "templateCard":
                    String titleName = mo.getTitleName();
                    if (StringUtils.isEmpty(titleName)) {
                        // The card title falls back to the configured title when the message has
                        // none.
                        titleName = cardType;
                    }
                    String pictureUrl = "";
                    if (StringUtils.isNotEmpty(mo.getPictureUrl())) {
                        pictureUrl = mo.getPictureUrl();
                    }
                    /**
                     * 获取发送的信息，此处为json格式
                     */
                    String msg = NewMessageUtil.getMsgByType(mo.getObjectType(), url, cardType, titleName, mo.getDescription(), status, depName, mo.getObjectId().intValue(), mo.getEnterpriseId(), mo.getDetails(), thisConfigure, pictureUrl);
                    if (CollectionUtils.isNotEmpty(toUserId)) {
                        TemplateMessagePojo pojo = new TemplateMessagePojo();
                        pojo.setGroupId(groupId);
                        pojo.setMessage(msg);
                        pojo.setOauthType(oauthType);
                        pojo.setToUserList(toUserId);
                        log.info("sendTemplateMessageToUser：" + msgTraceId + "pojo:"+ JSON.toJSONString(pojo));
                        BaseResult<JSONObject> result = thirdpartyMessageApi.sendTemplateMessageToUser(pojo);
                        log.info("sendTemplateMessageToUser:" + msgTraceId + "result:" + JSON.toJSONString(result));
                        if (result != null && !result.getIsError()) {
                            JSONObject jsonObject = result.getData();
                            // A successful template send returns a JSON object whose "msgid" field
                            // is the third-party message id.
                            weixinMessagId = jsonObject.get("msgid").toString();
                        } else {
                            log.info("getMsgByType" + JSON.toJSONString(mo) + "result:" + JSON.toJSONString(result));
                            weixinMessagId = "error:" + JSON.toJSONString(result);
                        }
                    }
                    break;
                case "text":
                    if (CollectionUtils.isNotEmpty(toUserId)) {
                        String descriptionTest = "";
                        if (StringUtils.isNotEmpty(mo.getTitleName())) {
                            // Text messages put the title, if any, on its own line (CRLF) before
                            // the description.
                            descriptionTest = mo.getTitleName() + "\r\n";
                        }
                        descriptionTest = descriptionTest + mo.getDescription();
                        TemplateMessagePojo pojo = new TemplateMessagePojo();
                        pojo.setGroupId(groupId);
                        pojo.setMessage(descriptionTest);
                        pojo.setOauthType(oauthType);
                        pojo.setToUserList(toUserId);
                        log.info("sendMessageToUser：" + msgTraceId + "pojo:" + JSON.toJSONString(pojo));
                        BaseResult<String> weixinMessagIdResult = thirdpartyMessageApi.sendMessageToUser(pojo);
                        log.info("sendMessageToUser:" + msgTraceId + "result:" + JSON.toJSONString(weixinMessagIdResult));
                        if (weixinMessagIdResult != null && !weixinMessagIdResult.getIsError()) {
                            weixinMessagId = weixinMessagIdResult.getData();
                        } else {
                            log.info("sendTextCardMessage:text toUserId:" + users.getUserName() + " Result:" + JSON.toJSONString(weixinMessagIdResult));
                            weixinMessagId = "error:" + JSON.toJSONString(weixinMessagIdResult);
                        }
                    }
                    break;
                default:
                    if (CollectionUtils.isNotEmpty(toUserId)) {
                        // The text card body starts with today's date in a gray div, followed by
                        // the optional title line and the description.
                        String description = "<div class=\"gray\">" + date + "</div>";
                        StringBuffer buf = new StringBuffer();
                        buf.append(description);
                        if (StringUtils.isNotEmpty(mo.getTitleName())) {
                            buf.append(mo.getTitleName());
                            buf.append("\r\n");
                        }
                        buf.append(mo.getDescription());
                        CardMessagePojo pojo = new CardMessagePojo();
                        pojo.setDescription(buf.toString());
                        pojo.setGroupId(groupId);
                        pojo.setOauthType(oauthType);
                        pojo.setToUserList(toUserId);
                        pojo.setTitle(cardType);
                        pojo.setUrl(url);
                        log.info("sendTextCardMessage：" + msgTraceId + "pojo:" + JSON.toJSONString(pojo));
                        BaseResult<String> weixinMessagIdResult = thirdpartyMessageApi.sendTextCardMessage(pojo);
                        log.info("sendTextCardMessage:" + msgTraceId + "pojo:" + JSON.toJSONString(pojo) + "result:" + JSON.toJSONString(weixinMessagIdResult));
                        if (weixinMessagIdResult != null && !weixinMessagIdResult.getIsError()) {
                            weixinMessagId = weixinMessagIdResult.getData();
                        } else {
                            log.info("sendTextCardMessage: default toUserId:" + users.getUserName() + " Result:" + JSON.toJSONString(weixinMessagIdResult));
                            weixinMessagId = "error:" + JSON.toJSONString(weixinMessagIdResult);
                        }
                    }
                    break;
            }
        }
        return weixinMessagId;
    }


}
