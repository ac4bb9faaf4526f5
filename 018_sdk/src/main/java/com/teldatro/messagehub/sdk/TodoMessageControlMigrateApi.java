package com.teldatro.messagehub.sdk;

import com.teldatro.messagehub.sdk.model.migrate.MeaasgeAndWeixinMo;
import com.teldatro.messagehub.sdk.model.migrate.MeaasgeMo;
import com.teldatro.messagehub.sdk.model.migrate.MessageBatchMo;
import com.teldatro.messagehub.sdk.model.migrate.MessageMo;
import com.teldatro.module.shared.BaseResult;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "messagehub-control", contextId = "todoMessageControlMigrateApi")
public interface TodoMessageControlMigrateApi {

    /**
     *  根据objectType分页查找消息
     *
     * @param objectType
     * @param index
     * @param num
     */
    @PostMapping("/messagehub-control/feign/todoMessage/findUnreadMessageByObj")
    BaseResult<List<MessageMo>> findUnreadMessageByObj(@RequestParam("objectType") String objectType,
                                                       @RequestParam("targetUserId") Integer targetUserId,
                                                       @RequestParam("index") Integer index,
                                                       @RequestParam("num") Integer num);

    /**
     * 获取某用户对应某收到的系统消息总条数(包含未读和已阅读)
     *
     * @param objectType
     */
    @PostMapping("/messagehub-control/feign/todoMessage/findUnreadMessageByObjTotalCount")
    BaseResult<Long> findUnreadMessageByObjTotalCount(@RequestParam("objectType") String objectType,
                                                      @RequestParam("targetUserId") Integer targetUserId);


    /**
     * 根据objectType删除相应Message
     *
     * @param objectType
     * @param targetUserId
     * @param subId
     * @param isTodoMessage
     */
    @PostMapping("/messagehub-control/feign/todoMessage/deleteMessagesByObject")
    BaseResult<Boolean> deleteMessagesByObject(@RequestParam("objectType") String objectType,
                                               @RequestParam(value = "objectId", required = false) Integer objectId,
                                               @RequestParam(value = "objectIds", required = false) String objectIds,
                                               @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
                                               @RequestParam(value = "subId", required = false) Integer subId,
                                               @RequestParam(value = "isTodoMessage", defaultValue = "1") Integer isTodoMessage,
                                               @RequestParam(value = "srcUserId", required = false) Integer srcUserId);


    /**
     * 根据消息类型更新状态
     *
     * @param objectType
     * @param objectId
     * @param objectIds
     * @param targetUserId
     * @param subId
     * @param isTodoMessage
     * @param srcUserId
     * @param content
     * @param endTime
     */
    @PostMapping("/messagehub-control/feign/todoMessage/updateMessagesByObjectType")
    BaseResult<Boolean> updateMessagesByObjectType(@RequestParam("objectType") String objectType,
                                                   @RequestParam(value = "objectId", required = false) Integer objectId,
                                                   @RequestParam(value = "objectIds", required = false) String objectIds,
                                                   @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
                                                   @RequestParam(value = "subId", required = false) Integer subId,
                                                   @RequestParam(value = "isTodoMessage", defaultValue = "1") Integer isTodoMessage,
                                                   @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
                                                   @RequestParam(value = "content", required = false) String content,
                                                   @RequestParam(value = "endTime", required = false) String endTime);

    /**
     * 根据objectType和多个objectId删除相应消息
     *
     * @param objectType
     * @param objectIds
     */
    @PostMapping(value = "/messagehub-control/feign/todoMessage/deleteMessagesByBatchObjectIds")
    BaseResult<Boolean> deleteMessagesByBatchObjectIds(@RequestParam("objectType") String objectType,
                                                       @RequestParam("objectIds") String objectIds,
                                                       @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
                                                       @RequestParam(value = "isTodoMessage", defaultValue = "1") Integer isTodoMessage);


    /**
     * 删除Message 根据category和objectIds
     *
     * @param category
     * @param objectIds
     */
    @PostMapping(value = "/messagehub-control/feign/todoMessage/deleteMessagesByCategoryAndObjectIds")
    BaseResult<Boolean> deleteMessagesByCategoryAndObjectIds(@RequestParam("category") String category,
                                                             @RequestParam("objectIds") String objectIds,
                                                             @RequestParam(value = "targetUserId", required = false) Integer targetUserId);


    /**
     * 根据objectIds,targetUserId和objectType同时删除对应的待办消息和微信消息
     *
     * @param meaasgeMo
     */
    @PostMapping("/messagehub-control/feign/todoMessage/deleteMessagesByObjectIdsAndType")
    BaseResult<Boolean> deleteMessagesByObjectIdsAndType(@RequestBody MeaasgeMo meaasgeMo);


    /**
     * Posts a single MessageMo as the JSON body and returns the service's Long. In this client,
     * batch saving goes only through saveBatchMessages, which wraps the records in a
     * MessageBatchMo; there is no bare-list counterpart of MessageHubManageApi.saveBatch here, so
     * a caller moving from that method must build a MessageBatchMo first.
     */
    @PostMapping("/messagehub-control/feign/todoMessage/saveMessages")
    BaseResult<Long> saveMessages(@RequestBody MessageMo messageMo);

    /**
     * 根据objectType和objectId，targetUserId同时删除对应的待办消息和微信消息
     *
     * @param meaasgeAndWeixinMo
     */
    @PostMapping("/messagehub-control/feign/todoMessage/deleteMessagesByObjectAndWeixin")
    BaseResult<Boolean> deleteMessagesByObjectAndWeixin(@RequestBody MeaasgeAndWeixinMo meaasgeAndWeixinMo);

    /**
     * The whole batch travels as one MessageBatchMo JSON object in a single request, so the reply
     * is one Boolean for the request as a whole rather than a value per message.
     */
    @PostMapping("/messagehub-control/feign/todoMessage/saveBatchMessages")
    BaseResult<Boolean> saveBatchMessages(@RequestBody MessageBatchMo messageBatchMo);

    /**
     * Shares the MeaasgeAndWeixinMo body with deleteMessagesByObjectAndWeixin,
     * setMessagesStatusByObject and getMessageByObjectTypeAndObjectId, so one filled-in object can
     * drive a lookup, a status change, a history change and a delete. Which fields matter to each
     * call is decided by the service.
     */
    @PostMapping("/messagehub-control/feign/todoMessage/setMessagesHistoryByObject")
    BaseResult<Boolean> setMessagesHistoryByObject(@RequestBody MeaasgeAndWeixinMo meaasgeAndWeixinMo);

    /**
     * 根据objectType和objectid和执行人设置消息状态
     *
     * @param meaasgeAndWeixinMo
     */
    @PostMapping(value = "/messagehub-control/feign/todoMessage/setMessagesStatusByObject")
    BaseResult<Boolean> setMessagesStatusByObject(@RequestBody MeaasgeAndWeixinMo meaasgeAndWeixinMo);

    /**
     * 根据objectType和objectId 查询消息记录
     */
    @PostMapping(value = "/messagehub-control/feign/todoMessage/getMessageByObjectTypeAndObjectId")
    BaseResult<List<MessageMo>> getMessageByObjectTypeAndObjectId(@RequestBody MeaasgeAndWeixinMo meaasgeAndWeixinMo);

    /**
     * As in the overload in MessageHubManageApi, every argument here is bound to a named query
     * parameter and none is marked optional. A null argument is dropped from the URL by Feign, so
     * the callee sees that parameter as missing.
     */
    @PostMapping(value = "/messagehub-control/feign/todoMessage/getUndoneMessageByClassify")
    BaseResult<Map<String, Object>> getUndoneMessageByClassify(@RequestParam("userId") Integer userId, @RequestParam("groupId") Integer groupId,
                                                               @RequestParam("objectType") String objectType,
                                                               @RequestParam("category") String category,
                                                               @RequestParam("exceptObjectTypes") String exceptObjectTypes);

}
