/*
 * Sends a Feishu message to a list of users and builds one reply per outcome, and also deletes
 * sent Feishu messages. sendMessageToUser runs a chain of guards: enterprise id, system configure,
 * execution check, then message configure. Each guard that fails ends the call with a single fail
 * reply covering all users. Otherwise it maps user ids to Feishu open ids, builds the message body
 * once and sends it in batches through sendMessage. resultList turns each outcome into a fail or
 * success MessageReply and appends it to the shared reply list, which is what the caller gets
 * back.
 */
package com.teldatro.messagehub.plugins.kernel.service.serviceImpl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.teldatro.feishu.sdk.api.FeishuMessageApi;
import com.teldatro.feishu.web.BaseResult;
import com.teldatro.feishu.web.MessageSendMo;
import com.teldatro.messagehub.plugins.bridge.FSMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.fs.FSMessage;
import com.teldatro.messagehub.plugins.bridge.qw.QWResponse;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.module.MessageConfigure;
import com.teldatro.messagehub.plugins.kernel.module.mo.MessageUserMo;
import com.teldatro.messagehub.plugins.kernel.service.FsMessageService;
import com.teldatro.messagehub.plugins.kernel.service.MessageConfigureService;
import com.teldatro.messagehub.plugins.kernel.service.MessageService;
import com.teldatro.messagehub.plugins.kernel.service.RPCService;
import com.teldatro.messagehub.plugins.kernel.service.SystemConfigureService;
import com.teldatro.messagehub.plugins.kernel.util.FsMessageUtil;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;
import com.teldatro.organize.common.model.pojo.UsersPojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FsMessageServiceImpl implements FsMessageService {

    private static final Logger log = LoggerFactory.getLogger(FsMessageServiceImpl.class);
    @Autowired
    private MessageConfigureService messageConfigureService;

    @Autowired
    private RPCService rpcService;

    @Autowired
    private SystemConfigureService systemConfigureService;

    @Autowired
    private MessageService messageService;

    @Autowired
    private FeishuMessageApi feishuMessageApi;


    /**
     * On the sending path the reply list holds one entry per batch sent, plus at most one fail
     * entry for users who have no open id.
     */
    @Override
    public List<MessageReply<QWResponse>> sendMessageToUser(List<Integer> usersIds, FSMessage mo, MsgContext<FSMsg> msgMsgContext) {

        FSMsg msg = msgMsgContext.msg();
        String msgTraceId = msg.getMsgTraceId();
        // No user ids or no message gives an empty list rather than a fail reply; every later
        // early exit returns one fail reply for all of usersIds.
        if (CollectionUtils.isEmpty(usersIds) || mo == null) {
            return new ArrayList<>();
        }
        //结果集合
        List<MessageReply<QWResponse>> messageReplies = new ArrayList<>();
        Integer groupThisId = mo.getEnterpriseId();
        if (groupThisId == null) {
            log.info("groupThisIdNull:" + msgTraceId + "groupThisId:" + groupThisId + "_" + mo);
            resultList(messageReplies, msgMsgContext, null, usersIds, "groupThisIdNull：渠道管理配置 未配置！");
            return messageReplies;
        }
        SystemConfigureMo configure = systemConfigureService.getSystemConfigureByGroupId(groupThisId, "", 2);
        // A missing configure, or isSendMessage equal to 0, blocks sending for the whole
        // enterprise before any user is looked up.
        if (configure == null || configure.getIsSendMessage() == 0) {
            log.info("configure is null:" + msgTraceId + "groupThisId:" + groupThisId + "messageCode:" + JSON.toJSON(mo));
            resultList(messageReplies, msgMsgContext, null, usersIds, "SystemConfigureMo：渠道管理配置 obejctType 未知，不可发送三方");
            return messageReplies;
        }
        Boolean checkExecution = messageService.checkExecution(mo.getCategory(), mo.getObjectType(), mo.getObjectId());
        if (!checkExecution) {
            log.info("checkExecution:" + msgTraceId + "groupThisId:" + groupThisId + "_" + JSON.toJSONString(mo));
            resultList(messageReplies, msgMsgContext, null, usersIds, "checkExecution：渠道管理配置 obejctType 未知，不可发送三方");
            return messageReplies;
        }
        // The configure row is matched on category, objectType, mainType and jsonText;
        // getMessageConfigure describes the matching rules.
        MessageConfigure thisConfigure = messageConfigureService.getMessageConfigure(mo.getCategory(), mo.getObjectType(), mo.getMainType(), mo.getJsonText());
        if (thisConfigure == null) {
            log.info("thisConfigure is null:" + msgTraceId + "groupThisId:" + groupThisId + "_" + JSON.toJSONString(mo));
            resultList(messageReplies, msgMsgContext, null, usersIds, "thisConfigure：渠道管理配置 obejctType 未知，不可发送三方");
            return messageReplies;
        } else {
            log.info("sendMessageToUser feishu:" + msgTraceId + "mo:" + JSON.toJSONString(mo) + "userIds:" + JSON.toJSONString(usersIds));
            //获取飞书用户信息
            List<MessageUserMo> batchUser = new ArrayList<>();
            if (batchUser == null || CollectionUtils.isEmpty(batchUser)) {
                batchUser = new ArrayList<>();
            }
            UsersPojo users = null;
            // When a target user is set, its id is appended to the caller's usersIds list in
            // place, so that user is also sent the message. The target user is loaded on its own
            // and passed to the link builder.
            Integer userId = mo.getTargetUserId();
            if (userId != null) {
                if (!usersIds.contains(userId)) {
                    usersIds.add(userId);
                }
            }
            if (userId != null) {
                users = rpcService.getUserById(userId);
            }
            if (CollectionUtils.isNotEmpty(usersIds)) {
                List<UsersPojo> usersList = rpcService.getUserByIdList(usersIds);
                if (CollectionUtils.isNotEmpty(usersList)) {
                    // Only users with a non-empty Feishu open id are sent to. Users without one
                    // get a fail reply below.
                    for (UsersPojo user : usersList) {
                        if (user != null) {
                            if (StringUtils.isNotEmpty(user.getFeishuOpenId())) {
                                MessageUserMo userMo = new MessageUserMo();
                                userMo.setUserId(user.getId());
                                userMo.setTrilateralId(user.getFeishuOpenId());
                                batchUser.add(userMo);
                            }
                        }
                    }
                }
            }
            if (CollectionUtils.isEmpty(batchUser)) {
                log.info("batchUserNull:" + msgTraceId + "groupThisId:" + groupThisId + "_" + JSON.toJSONString(mo));
                resultList(messageReplies, msgMsgContext, null, usersIds, "batchUserNull：未绑定三方账号");
                return messageReplies;
            } else {
                // Ids from usersIds that did not come back with an open id, whether unknown or
                // unbound, share one fail reply while the bound users are still sent. Example: ids
                // [1,2,3] with only 1 and 3 bound gives unbound [2].
                List<Integer> unbound = new ArrayList<>(usersIds);
                unbound.removeAll(batchUser.stream().map(MessageUserMo::getUserId).toList());
                if (CollectionUtils.isNotEmpty(unbound)) {
                    resultList(messageReplies, msgMsgContext, null, unbound, "batchUserNull：未绑定三方账号");
                }
                // When departmentId is null, a new, unfilled DepartmentPojo is passed on instead
                // of a looked-up one.
                DepartmentPojo pojo = new DepartmentPojo();
                if (mo.getDepartmentId() != null) {
                    pojo = rpcService.department(mo.getDepartmentId());
                }
                String changeCardType = thisConfigure.getTitle();
                String url = messageConfigureService.getWechartMessageUrl(thisConfigure, configure, mo, users, null, pojo.getName(), pojo, null, msgTraceId);
                log.info("url feishu:" + msgTraceId + "url:" + url);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String messageType = thisConfigure.getFeishuMessageType();
                String titleImage = thisConfigure.getTitleImage();

                // A message without its own title takes the configure's title.
                if (org.springframework.util.StringUtils.isEmpty(mo.getTitleName())) {
                    mo.setTitleName(changeCardType);
                }

                // imageKey is empty when the picture url, enterprise id or picture name is
                // missing, or when the lookup fails. The content text is built once and reused for
                // every batch.
                String imageKey = imgKey(mo.getPictureUrl(), mo.getEnterpriseId(), mo.getPictureName());
                String contentText = FsMessageUtil.getContentText(messageType, url, mo, imageKey);

                // Open ids go out in batches of up to 90, or one per request when singleAdd is
                // true. getSingleAdd is unboxed here, so it must not be null.
                Integer numSize = 90;
                if (mo.getSingleAdd()) {
                    numSize = 1;
                }
                List<String> newUser = new ArrayList<>();
                List<Integer> userIds = new ArrayList<>();
                log.info("batchUser feishu:" + msgTraceId + "batchUser:" + JSON.toJSONString(batchUser));
                // num counts users not yet sent, so a batch is flushed either when it reaches
                // numSize or when it holds everyone left. Example: 200 bound users with numSize 90
                // flush at 90 (num 110), at 90 (num 20), then at 20.
                Integer num = batchUser.size();
                for (MessageUserMo userMo : batchUser) {
                    userIds.add(userMo.getUserId());
                    newUser.add(userMo.getTrilateralId());
                    if (newUser.size() >= numSize || newUser.size() == num) {
                        // Each batch gets its own reply built from the task id, so one failed
                        // batch does not affect the replies of the others.
                        String taskId = sendMessage(msgTraceId, mo.getEnterpriseId(), newUser, messageType, contentText);
                        resultList(messageReplies, msgMsgContext, taskId, userIds, "");
                        num = num - newUser.size();
                        newUser = new ArrayList<>();
                        userIds = new ArrayList<>();
                    }
                }
                return messageReplies;
            }
        }
    }

    @Override
    public Boolean deleteFsMessage(Integer groupId, String messageId) {
        Boolean result = false;
        log.info("deleteFsMessage:" + groupId + "_" + messageId);
        BaseResult<Boolean> baseResult = feishuMessageApi.deleteMessageByFeishuTaskId(groupId, messageId);
        log.info("deleteFsMessage:" + JSON.toJSONString(baseResult));
        if (baseResult == null || baseResult.getIsError()) {
            return result;
        }
        return baseResult.getData();
    }

    /**
     * Asks the Feishu API for an image key for the picture. Returns an empty string when any of
     * the three inputs is empty or null, or when the API returns nothing or an error.
     */
    private String imgKey(String pictureUrl, Integer groupId, String pictureName) {
        String result = "";
        if (StringUtils.isEmpty(pictureUrl) || groupId == null || StringUtils.isEmpty(pictureName)) {
            return result;
        }
        MessageSendMo mo = new MessageSendMo();
        mo.setGroupId(groupId);
        mo.setPictureUrl(pictureUrl);
        mo.setPictureName(pictureName);
        BaseResult<String> imgKey = feishuMessageApi.getImgKey(mo);
        if (imgKey == null || imgKey.getIsError()) {
            return result;
        }
        return imgKey.getData();
    }

    /**
     * Sends one request for all the given open ids under the enterprise's group id and returns the
     * API data as the task id. A null or error result gives an empty string, which resultList
     * turns into a fail reply.
     */
    private String sendMessage(String msgTraceId, Integer groupId, List<String> users, String messageType, String contentText) {
        String result = "";
        MessageSendMo mo = new MessageSendMo();
        mo.setGroupId(groupId);
        mo.setContent(contentText);
        mo.setToUser(users);
        mo.setMsgType(messageType);
        log.info("sendMessageFs:" + msgTraceId + "mo:" + JSON.toJSONString(mo));
        BaseResult<String> task = feishuMessageApi.sendMessageByGroupId(mo);
        log.info("sendMessageFs result:" + msgTraceId + "task:" + JSON.toJSONString(task));
        if (task == null || task.getIsError()) {
            return result;
        }
        return task.getData();

    }

    /**
     * Appends one reply to messageReplies and returns that same list. An empty messageId, or one
     * containing "error", makes a fail reply listing the context's message ids for these users.
     * Any other value makes a success reply whose response maps each of those message ids to
     * messageId. Users with no message id in the context are left out in both branches, so a reply
     * can carry fewer ids than userId has entries.
     */
    public List<MessageReply<QWResponse>> resultList(List<MessageReply<QWResponse>> messageReplies, MsgContext<FSMsg> msgMsgContext, String messageId, List<Integer> userId, String desc) {
        QWResponse response = null;
        FSMsg msg = msgMsgContext.msg();
        if (StringUtils.isEmpty(messageId) || (StringUtils.isNotEmpty(messageId) && messageId.contains("error"))) {
             response = new QWResponse();
            List<String> msgIdList = new ArrayList<>();
            for (Integer user : userId) {
                String messageCodeId = msgMsgContext.msg().msgIdByUser(user);
                if (StringUtils.isNotEmpty(messageCodeId)) {
                    msgIdList.add(messageCodeId);
                }
            }
            // Only the fail reply carries desc, and its QWResponse is left empty.
            MessageReply<QWResponse> fail = MessageReply.fail(Subs.FS, msg.getMsgTraceId(), msg.getTaskId(), msgIdList.toArray(new String[]{}));
            fail.setResponse(response);
            fail.setDesc(desc);
            messageReplies.add(fail);
        }else {
            Map<String, String> msgIdLink2QWMessageIdSuccess = new HashMap<>();
            for (Integer user : userId) {
                String messageCodeId = msgMsgContext.msg().msgIdByUser(user);
                if (StringUtils.isNotEmpty(messageCodeId)) {
                    msgIdLink2QWMessageIdSuccess.put(messageCodeId, messageId);
                }
            }
             response = new QWResponse();
            response.setMsgIdLink2QWMessageId(msgIdLink2QWMessageIdSuccess);
            MessageReply<QWResponse> success = MessageReply.success(Subs.FS, msg.getMsgTraceId(), msg.getTaskId(), msgIdLink2QWMessageIdSuccess.keySet().toArray(new String[]{}));
            success.setResponse(response);
            messageReplies.add(success);
        }

        return messageReplies;
    }
}
