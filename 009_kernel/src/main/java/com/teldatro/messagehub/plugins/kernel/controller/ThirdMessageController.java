/*
 * Serves POST routes under /thirdMessage. Three of them recall a DingTalk, Feishu or WeCom
 * message, each keyed by the group id and the platform's message id. They pass the call to the
 * matching service and wrap its boolean in a success result. The fourth rebuilds a DingTalk
 * message link from a ThirdMessage. It checks the enterprise id, the group's system configuration
 * and the matching message configuration in that order, and returns an error result at the first
 * one missing. Only then does it look up the user and department and build the URL.
 */
package com.teldatro.messagehub.plugins.kernel.controller;

import com.teldatro.messagehub.plugins.bridge.dd.DDMessage;
import com.teldatro.messagehub.plugins.kernel.module.MessageConfigure;
import com.teldatro.messagehub.plugins.kernel.service.DdMessageService;
import com.teldatro.messagehub.plugins.kernel.service.FsMessageService;
import com.teldatro.messagehub.plugins.kernel.service.MessageConfigureService;
import com.teldatro.messagehub.plugins.kernel.service.MessageService;
import com.teldatro.messagehub.plugins.kernel.service.RPCService;
import com.teldatro.messagehub.plugins.kernel.service.SystemConfigureService;
import com.teldatro.messagehub.sdk.model.ThirdMessage;
import com.teldatro.module.shared.BaseResult;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;
import com.teldatro.organize.common.model.pojo.UsersPojo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The routes of the SDK's MessageHubPluginsApi for DingTalk, Feishu and WeCom messages: recall,
 * and the link of a message. Exceptions go to ExceptionConfig.
 */
@RestController
@RequestMapping("/thirdMessage")
public class ThirdMessageController {

    @Autowired
    private DdMessageService ddMessageService;
    @Autowired
    private FsMessageService fsMessageService;
    @Autowired
    private MessageService messageService;
    @Autowired
    private SystemConfigureService systemConfigureService;
    @Autowired
    private MessageConfigureService messageConfigureService;
    /**
     * Used only by getMessageUrl, to fetch the target user and the department.
     */
    @Autowired
    private RPCService rpcService;

    /**
     * The request parameter name is "dDMessageId", with that capitalisation, although the Java
     * argument is ddMessageId.
     */
    @PostMapping("/deleteDdMessage")
    public BaseResult<Boolean> deleteDdMessage(@RequestParam("groupId") Integer groupId, @RequestParam("dDMessageId") String ddMessageId) {
        return BaseResult.success(ddMessageService.deleteDdMessage(groupId, ddMessageId));
    }

    @PostMapping("/deleteFeishuMessage")
    public BaseResult<Boolean> deleteFeishuMessage(@RequestParam("groupId") Integer groupId, @RequestParam("feishuMessageId") String feishuMessageId) {
        return BaseResult.success(fsMessageService.deleteFsMessage(groupId, feishuMessageId));
    }

    @PostMapping("/deleteQwMessage")
    public BaseResult<Boolean> deleteQwMessage(@RequestParam("groupId") Integer groupId, @RequestParam("messageId") String messageId) {
        return BaseResult.success(messageService.deleteQWMessage(groupId, messageId));
    }

    /**
     * The link that DdMessageServiceImpl.sendMessageToUser puts in the DingTalk message, built the
     * same way; where that sender gives up, an error with its reason.
     */
    @PostMapping("/getMessageUrl")
    public BaseResult<String> getMessageUrl(@RequestBody ThirdMessage thirdMessage) {
        // Converting to DDMessage gives the checks below the same fields that the DingTalk sender
        // reads.
        DDMessage mo = DDMessage.from(thirdMessage);
        // Without an enterprise id there is no group to load settings for, so the route stops
        // before any lookup.
        if (mo.getEnterpriseId() == null) {
            return BaseResult.error(null, "groupThisIdNull：渠道管理配置 未配置！");
        }
        // The enterprise id doubles as the group id for the system configuration lookup.
        SystemConfigureMo configure = systemConfigureService.getSystemConfigureByGroupId(mo.getEnterpriseId(), "", 1);
        // A group whose configuration is missing or has isSendMessage set to 0 gets an error
        // result instead of a link.
        if (configure == null || configure.getIsSendMessage() == 0) {
            return BaseResult.error(null, "SystemConfigureMo：渠道管理配置 obejctType 未知，不可发送三方");
        }
        // The message configuration is selected by the message's category, object type, main type
        // and JSON text together.
        MessageConfigure thisConfigure = messageConfigureService.getMessageConfigure(mo.getCategory(), mo.getObjectType(), mo.getMainType(), mo.getJsonText());
        if (thisConfigure == null) {
            return BaseResult.error(null, "thisConfigure：渠道管理配置 obejctType 未知，不可发送三方");
        }
        // Without a target user id, no user lookup is made and null is passed on as the user.
        UsersPojo users = mo.getTargetUserId() == null ? null : rpcService.getUserById(mo.getTargetUserId());
        // Without a department id, an empty DepartmentPojo stands in, so dep.getName() runs on it
        // and gives its name rather than throwing.
        DepartmentPojo dep = mo.getDepartmentId() == null ? new DepartmentPojo() : rpcService.department(mo.getDepartmentId());
        return BaseResult.success(messageConfigureService.getWechartMessageUrl(thisConfigure, configure, mo, users, null, dep.getName(), dep, null, null));
    }
}
