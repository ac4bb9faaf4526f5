/*
 * Declares a Spring Cloud OpenFeign client whose proxy turns each method call into one HTTP
 * request to the service registered as messagehub-manage, and decodes the JSON reply into
 * BaseResult. The interface holds no state, so each call is a single independent request to one
 * endpoint. Scalar arguments travel as named query parameters, while message models, free-form
 * maps and id lists are serialized into the JSON request body. Only the first four methods spell
 * out the full "/messagehub-manage/feign" path; the rest use bare paths such as "/saveMessages",
 * resolved against the service root because @FeignClient sets no path prefix.
 */
package com.teldatro.messagehub.sdk;

import com.teldatro.messagehub.sdk.model.migrate.MeaasgeAndWeixinMo;
import com.teldatro.messagehub.sdk.model.migrate.MeaasgeConfigureMo;
import com.teldatro.messagehub.sdk.model.migrate.MeaasgeMo;
import com.teldatro.messagehub.sdk.model.migrate.MessageBatchMo;
import com.teldatro.messagehub.sdk.model.migrate.MessageClassifyPo;
import com.teldatro.messagehub.sdk.model.migrate.MessageMo;
import com.teldatro.messagehub.sdk.model.migrate.SimpleCountVo;
import com.teldatro.module.shared.BaseResult;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "messagehub-manage", contextId = "messageHubManageApi")
public interface MessageHubManageApi
{
    /**
     *  根据objectType分页查找消息
     *
     * @param objectType
     * @param index
     * @param num
     */
    @PostMapping("/messagehub-manage/feign/findUnreadMessageByObj")
    BaseResult<List<MessageMo>> findUnreadMessageByObj(@RequestParam("objectType") String objectType,
                                               @RequestParam("targetUserId") Integer targetUserId,
                                               @RequestParam("index") Integer index,
                                               @RequestParam("num") Integer num);

    /**
     * 获取某用户对应某收到的系统消息总条数(包含未读和已阅读)
     *
     * @param objectType
     */
    @PostMapping("/messagehub-manage/feign/findUnreadMessageByObjTotalCount")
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
    @PostMapping("/messagehub-manage/feign/deleteMessagesByObject")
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
    @PostMapping("/messagehub-manage/feign/updateMessagesByObjectType")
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
    @PostMapping(value = "/deleteMessagesByBatchObjectIds")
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
    @PostMapping(value = "/deleteMessagesByCategoryAndObjectIds")
    BaseResult<Boolean> deleteMessagesByCategoryAndObjectIds(@RequestParam("category") String category,
                                                             @RequestParam("objectIds") String objectIds,
                                                             @RequestParam(value = "targetUserId", required = false) Integer targetUserId);


    /**
     * 根据objectIds,targetUserId和objectType同时删除对应的待办消息和微信消息
     *
     * @param meaasgeMo
     */
    @PostMapping("/deleteMessagesByObjectIdsAndType")
    BaseResult<Boolean> deleteMessagesByObjectIdsAndType(@RequestBody MeaasgeMo meaasgeMo);


    @PostMapping("/saveMessages")
    BaseResult<Long> saveMessages(@RequestBody MessageMo messageMo);

    @RequestMapping(value = "/saveBatch")
    BaseResult saveBatch(@RequestBody List<MessageMo> messages);

    /**
     * 根据objectType和objectId，targetUserId同时删除对应的待办消息和微信消息
     *
     * @param meaasgeAndWeixinMo
     */
    @PostMapping("/deleteMessagesByObjectAndWeixin")
    BaseResult<Boolean> deleteMessagesByObjectAndWeixin(@RequestBody MeaasgeAndWeixinMo meaasgeAndWeixinMo);

    /**
     * 根据objectType判断单据类型是否列入不需要推送极光数组中
     *
     * @param meaasgeConfigureMo
     */
    @PostMapping("/isNotSendJPush")
    BaseResult<Boolean> isNotSendJPush(@RequestBody MeaasgeConfigureMo meaasgeConfigureMo);

    /**
     * Carries the batch inside a MessageBatchMo object rather than as a bare array, so the body is
     * a JSON object, and the reply is a single Boolean for the whole request, unlike saveBatch's
     * raw BaseResult.
     */
    @PostMapping("/saveBatchMessages")
    BaseResult<Boolean> saveBatchMessages(@RequestBody MessageBatchMo messageBatchMo);

    /**
     * Takes the same MeaasgeAndWeixinMo body as deleteMessagesByObjectAndWeixin,
     * setMessagesStatusByObject, getMessageByObjectTypeAndObjectId and
     * deleteMandatoryReminderMessage, so one populated object can be passed to any of them. Which
     * of its fields each endpoint reads is decided by the service, not here.
     */
    @PostMapping("/setMessagesHistoryByObject")
    BaseResult<Boolean> setMessagesHistoryByObject(@RequestBody MeaasgeAndWeixinMo meaasgeAndWeixinMo);

    /**
     * 根据objectType和objectid和执行人设置消息状态
     *
     * @param meaasgeAndWeixinMo
     */
    @PostMapping(value = "/setMessagesStatusByObject")
    BaseResult<Boolean> setMessagesStatusByObject(@RequestBody MeaasgeAndWeixinMo meaasgeAndWeixinMo);

    /**
     * 根据objectType和objectId 查询消息记录
     */
    @PostMapping(value = "/getMessageByObjectTypeAndObjectId")
    BaseResult<List<MessageMo>> getMessageByObjectTypeAndObjectId(@RequestBody MeaasgeAndWeixinMo meaasgeAndWeixinMo);

    /**
     * The map is serialized as a JSON object exactly as given. Keys and value types are not
     * checked on this side, an empty map sends {}, and the reply is decoded as a list of Integer
     * values.
     */
    @PostMapping(value = "/getNotSendUserId")
    BaseResult<List<Integer>> getNotSendUserId(@RequestBody Map<String, Object> params);

    @PostMapping(value = "/getUndoneMessageByClassify")
    BaseResult<Map<String, Object>> getUndoneMessageByClassify(@RequestParam("userId") Integer userId, @RequestParam("groupId") Integer groupId,
                                                               @RequestParam("objectType") String objectType,
                                                               @RequestParam("category") String category,
                                                               @RequestParam("exceptObjectTypes") String exceptObjectTypes);

    /**
     * Identifies the target through a MeaasgeAndWeixinMo body, whereas
     * updateMandatoryReminderMessageStatu at the end of this interface addresses reminder messages
     * by a list of Integer ids.
     */
    @PostMapping("/deleteMandatoryReminderMessage")
    BaseResult<Boolean> deleteMandatoryReminderMessage(@RequestBody MeaasgeAndWeixinMo meaasgeAndWeixinMo);

    /**
     * 获取待办任务
     *
     * @param pageSize    每页条数
     * @param pageNumber
     * @param categories 传的是类型说明，如：Task、Inspection
     */
    @GetMapping("/getTodoMessages")
    BaseResult<Map<String, Object>> getTodoMessages(@RequestParam(value = "pageSize", defaultValue = "10")Integer pageSize,
                                                    @RequestParam(value = "pageNumber", defaultValue = "1")Integer pageNumber,
                                                    @RequestParam(value = "categories", required = false)String categories,
                                                    @RequestParam(value = "isExecutor", required = false)Integer isExecutor,
                                                    @RequestParam(value = "sort",defaultValue = "asc")String sort,
                                                    @RequestParam(value = "endTimeStart",required = false)String endTimeStart,
                                                    @RequestParam(value = "endTimeEnd",required = false)String endTimeEnd
    );


    /**
     * 逻辑删除待办任务
     * @param messageId 任务ID
     * @return 返回结果
     */
    @PostMapping(value = "/deleteTodoMessage")
    BaseResult<Boolean> deleteTodoMessage(@RequestParam("messageId")Long messageId);

    /**
     * 批量逻辑删除待办任务
     * @param messageIds 批量任务
     * @return 返回结果
     */
    @PostMapping(value = "/batchDeleteTodoMessages")
    BaseResult<Boolean> batchDeleteTodoMessages(@RequestParam("messageIds")String messageIds);

    /**
     * 保存已读待办任务
     * @param categories 传的是类型说明，如：Task、Inspection
     */
    @PostMapping(value = "/saveTodoMessageModules")
    BaseResult<Boolean> saveTodoMessageModules(@RequestParam("categories")String categories);

    /**
     * 获取已读待办任务
     * @return 返回结果
     */
    @GetMapping(value = "/getTodoMessageModules")
    BaseResult<List<SimpleCountVo>> getTodoMessageModules();

    /**
     * 获取用户自己收到的消息
     */
    @GetMapping(value = "/getUserTodoMessageModules")
    BaseResult getUserTodoMessageModules(@RequestParam(value = "userId",required = false) Integer userId, @RequestParam(value = "loginName",required = false) String loginName,
                                         @RequestParam(value = "mobilePhone",required = false) String mobilePhone, @RequestParam(value = "employeeName",required = false) String employeeName);

    /**
     * 获取待办消息模块
     * @return 返回结果
     */
    @GetMapping(value = "/getAllTodoMessageModules")
    BaseResult<List<SimpleCountVo>> getAllTodoMessageModules();


    /**
     * 获取待办消息状态
     * @param category 待办消息状态
     * @return 返回结果
     */
    @GetMapping(value = "/getTodoMessageStatusCount")
    BaseResult<List<SimpleCountVo>> getTodoMessageStatusCount(@RequestParam(value = "category",required = false)String category);


    /**
     * 获取消息数量
     * @return 获得消息
     */
    @GetMapping(value = "/getMessageCount")
    BaseResult<List<SimpleCountVo>> getMessageCount();


    /**
     * 摘要:
     *     查询用户未完成的消息
     */
    @RequestMapping(value = "/getUndoneMessageClassify")
    BaseResult<List<MessageClassifyPo>> getUndoneMessageClassify(@RequestParam(required = false) Integer flag);


    /**
     * 将消息提示设置为已读
     */
    @PostMapping(value = "/changeAllMsgStauts")
    BaseResult changeAllMsgStauts(@RequestParam(value = "category", required = false) String category,
                                  @RequestParam(value = "objectType", required = false) String objectType);


    /**
     * 将消息内容修改为阅读状态
     *
     */
    @RequestMapping(value = "/updateMessage")
    BaseResult updateMessage(@RequestParam("msgId") Integer msgId);


    /**
     * Batch form of updateMessage: the ids go as one JSON array body, e.g. [3, 7] for two
     * messages, whereas updateMessage sends a single msgId query parameter over GET. An empty list
     * still makes the request, with body [].
     */
    @PostMapping("/updateMessageBatch")
    BaseResult updateMessageBatch(@RequestBody List<Integer> messageIds);

    /**
     * Batch form of delMessage, using the same body shape as updateMessageBatch. For ids 3 and 7
     * the request is POST /deleteMessages with body [3,7] on messagehub-manage.
     */
    @PostMapping("/deleteMessages")
    BaseResult deleteMessages(@RequestBody List<Integer> messageIds);

    /**
     * 摘要: 更具objectType查找相应需要处理的信息
     *
     * @param num
     *            消息获取的条数
     */
    @RequestMapping(value = "/getUndoneMessageByClassify")
    BaseResult<Map<String, Object>> getUndoneMessageByClassify(@RequestParam("index") Integer index, @RequestParam("num") Integer num, @RequestParam("objectType") String objectType, @RequestParam("category") String category);


    /**
     * 摘要:
     *     获取最近一条最新信息，根据objectType
     *
     */
    @GetMapping(value = "/getLastMessage")
    BaseResult getLastMessage(@RequestParam(value = "objectType",required = false) String objectType);


    /**
     * 获取未读的消息
     *
     * @param pageNumber
     * @param pageSize
     */
    @GetMapping(value = "/getUndoneMessages")
    BaseResult getUndoneMessages(@RequestParam(value = "objectType",required = false) String objectType, @RequestParam(value = "pageNumber", defaultValue = "1") Integer pageNumber ,@RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize );

    @RequestMapping(value = "/delMessage")
    BaseResult delMessage(@RequestParam("msgId") Integer msgId);

    /**
     * 确认需要验证
     */
    @PostMapping(value = "confirmValidationMessage")
    BaseResult confirmValidationMessage();


    /**
     * 获取任务模块设置
     *
     * @return BaseResult
     */
    @GetMapping(value = "getMessagePrivilege")
    BaseResult<Map<String, String>> getMessagePrivilege();

    /**
     * 显示广告
     *
     * @return BaseResult
     */
    @GetMapping(value = "showAdvertisements")
    BaseResult showAdvertisements(@RequestParam("advertisementType") Integer advertisementType,@RequestParam("userId") Integer userId,@RequestParam(value = "isNew", defaultValue = "1") Integer isNew);


    /**
     * 获取广告
     *
     * @return BaseResult
     */
    @GetMapping(value = "getAdvertisements")
    BaseResult getAdvertisements(@RequestParam("userId") Integer userId,@RequestParam(value = "isNew", defaultValue = "1") Integer isNew);

    /**
     * 用于webpc和wap更新知道提醒的status状态
     */
    @RequestMapping(value = "/updateMandatoryReminderMessageStatu")
    BaseResult updateMandatoryReminderMessageStatu(@RequestBody List<Integer> messageIds);
}
