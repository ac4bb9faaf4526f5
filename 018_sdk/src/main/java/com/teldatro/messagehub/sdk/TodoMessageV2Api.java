package com.teldatro.messagehub.sdk;

import com.teldatro.messagehub.sdk.model.OneTodoMessageBulkSaveRequest;
import com.teldatro.messagehub.sdk.model.OneTodoMessageSaveRequest;
import com.teldatro.messagehub.sdk.model.TodoMessageBulkSaveResponse;
import com.teldatro.messagehub.sdk.model.TodoMessageSaveResponse;
import com.teldatro.messagehub.sdk.model.TodoMessageTagGetRequest;
import com.teldatro.messagehub.sdk.model.TodoMessageTagGetResponse;
import com.teldatro.messagehub.sdk.model.TodoMessageTagSaveRequest;
import com.teldatro.messagehub.sdk.model.TodoMsgFilter;
import com.teldatro.messagehub.sdk.model.kafka.TodoMsgEvent;
import com.teldatro.module.shared.BaseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The url attribute resolves LOCAL_CONTROL_URL and defaults to empty. In Spring Cloud OpenFeign,
 * an empty url makes the client reach the name "messagehub-control" through service discovery and
 * load balancing. A non-empty value sends requests straight to that address, with each full mapped
 * path appended to it. contextId gives this client its own bean and configuration, separate from
 * other Feign clients that use the same service name. Parameters marked required = false may be
 * passed as null. The primitive boolean flags are always sent. List arguments are expanded into
 * repeated query parameters by Feign's default collection format.
 */
@FeignClient(value = "messagehub-control", contextId = "todoMessageV2Api", url = "${LOCAL_CONTROL_URL:}")
public interface TodoMessageV2Api {

    /**
     * 发送/更新待办消息
     *
     * @param oneTodoMessageSaveDTO 待办消息信息
     * @return 保存信息
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/saveTodoMessage")
    BaseResult<TodoMessageSaveResponse> saveTodoMessage(
            @RequestBody OneTodoMessageSaveRequest oneTodoMessageSaveDTO);

    /**
     * 批量发送/更新待办消息
     *
     * @param request 批量待办消息信息
     * @return 保存信息
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/bulkSaveTodoMessage")
    BaseResult<TodoMessageBulkSaveResponse> bulkSaveTodoMessage(
            @RequestBody OneTodoMessageBulkSaveRequest request);


    /**
     * 完成待办消息
     *
     * @param objectType    objectType
     * @param objectId      objectId
     * @param objectIds     objectIds
     * @param subId         subId
     * @param targetUserId  targetUserId
     * @param srcUserId     srcUserId
     * @param deleteMsgFlag true-待删除
     * @return true-完成成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/completeTodoMessage")
    BaseResult<Boolean> completeTodoMessage(
            @RequestParam(value = "objectType") String objectType,
            @RequestParam(value = "objectId", required = false) Integer objectId,
            @RequestParam(value = "objectIds", required = false) String objectIds,
            @RequestParam(value = "subId", required = false) Integer subId,
            @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
            @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
            @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag);

    /**
     * 完成待办消息并删除已完成类型待办
     *
     * @param objectType         objectType
     * @param objectId           objectId
     * @param objectIds          objectIds
     * @param subId              subId
     * @param srcUserId          srcUserId
     * @param completeUserIdList completeUserIdList
     * @param deleteOtherUser    deleteOtherUser
     * @param deleteMsgFlag      deleteMsgFlag
     * @return true-完成成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/completeTodoMessageAndDelIfPossible")
    BaseResult<Boolean> completeTodoMessageAndDelIfPossible(
            @RequestParam(value = "objectType") String objectType,
            @RequestParam(value = "objectId", required = false) Integer objectId,
            @RequestParam(value = "objectIds", required = false) String objectIds,
            @RequestParam(value = "subId", required = false) Integer subId,
            @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
            @RequestParam(value = "completeUserIdList", required = false) List<Integer> completeUserIdList,
            @RequestParam(value = "deleteOtherUser") boolean deleteOtherUser,
            @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag);

    /**
     * 完成待办消息并删除已完成类型待办v2
     *
     * @param objectType         objectType
     * @param objectId           objectId
     * @param objectIds          objectIds
     * @param subId              subId
     * @param srcUserId          srcUserId
     * @param completeUserIdList completeUserIdList
     * @param deleteOtherUser    deleteOtherUser
     * @param deleteMsgFlagOnCompleted      深度计划保留
     * @param deleteMsgFlagOnDeleted      深度计划保留
     * @return true-完成成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/completeTodoMessageAndDelIfPossibleV2")
    BaseResult<Boolean> completeTodoMessageAndDelIfPossibleV2(
            @RequestParam(value = "objectType") String objectType,
            @RequestParam(value = "objectId", required = false) Integer objectId,
            @RequestParam(value = "objectIds", required = false) String objectIds,
            @RequestParam(value = "subId", required = false) Integer subId,
            @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
            @RequestParam(value = "completeUserIdList", required = false) List<Integer> completeUserIdList,
            @RequestParam(value = "deleteOtherUser") boolean deleteOtherUser,
            @RequestParam(value = "deleteMsgFlagOnCompleted") boolean deleteMsgFlagOnCompleted,
            @RequestParam(value = "deleteMsgFlagOnDeleted") boolean deleteMsgFlagOnDeleted
            );

    /**
     * 完成待办消息
     *
     * @param objectType    objectType
     * @param objectId      objectId
     * @param objectIds     objectIds
     * @param subId         subId
     * @param targetUserId  targetUserId
     * @param srcUserId     srcUserId
     * @param deleteMsgFlag true-待删除
     * @return true-完成成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/completeTodoMessageOnlyForPlan")
    BaseResult<Boolean> completeTodoMessageOnlyForPlan(
            @RequestParam(value = "objectType") String objectType,
            @RequestParam(value = "objectId", required = false) Integer objectId,
            @RequestParam(value = "objectIds", required = false) String objectIds,
            @RequestParam(value = "subId", required = false) Integer subId,
            @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
            @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
            @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag);


    /**
     * 删除待办消息
     *
     * @param objectType    objectType
     * @param objectId      objectId
     * @param objectIds     objectIds
     * @param subId         subId
     * @param targetUserId  targetUserId
     * @param srcUserId     srcUserId
     * @param deleteMsgFlag true-待删除
     * @return true-删除成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/deleteTodoMessageOnlyForPlan")
    BaseResult<Boolean> deleteTodoMessageOnlyForPlan(
            @RequestParam(value = "objectType") String objectType,
            @RequestParam(value = "objectId", required = false) Integer objectId,
            @RequestParam(value = "objectIds", required = false) String objectIds,
            @RequestParam(value = "subId", required = false) Integer subId,
            @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
            @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
            @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag);

    /**
     * 完成待办消息
     *
     * @param objectType    objectType
     * @param objectIdList      objectIdList
     * @param objectIds     默认sourceId
     * @param subId         subId
     * @param targetUserId  targetUserId
     * @param srcUserId     srcUserId
     * @param deleteMsgFlag true-待删除
     * @return true-完成成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/completeTodoMessageOnlyForOA")
    BaseResult<Boolean> completeTodoMessageOnlyForOA(
            @RequestParam(value = "objectType") String objectType,
            @RequestParam(value = "objectIdList", required = false) List<Integer> objectIdList,
            @RequestParam(value = "objectIds", required = false) String objectIds,
            @RequestParam(value = "subId", required = false) Integer subId,
            @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
            @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
            @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag);



    /**
     * 删除待办消息
     * V1支持,是否能够优化删除逻辑,体现在参数上创建时间
     *
     * @param objectType    objectType
     * @param objectIdList  objectIdList
     * @param objectIds     objectIds
     * @param subId         subId
     * @param targetUserId  targetUserId
     * @param srcUserId     srcUserId
     * @param deleteMsgFlag true-待删除
     * @param createTimeSecIf4Optimize 待办创建时间
     * @return true-删除成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/deleteTodoMessageOnlyForOAIf4Optimize")
    BaseResult<Boolean> deleteTodoMessageOnlyForOAIf4Optimize(
            @RequestParam(value = "objectType") String objectType,
            @RequestParam(value = "objectIdList", required = false) List<Integer> objectIdList,
            @RequestParam(value = "objectIds", required = false) String objectIds,
            @RequestParam(value = "subId", required = false) Integer subId,
            @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
            @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
            @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag,
            @RequestParam(value = "createTimeSecIf4Optimize", required = false) Long createTimeSecIf4Optimize);


    /**
     * 删除待办消息
     *
     * @param objectType    objectType
     * @param objectId      objectId
     * @param objectIds     objectIds
     * @param subId         subId
     * @param targetUserId  targetUserId
     * @param srcUserId     srcUserId
     * @param deleteMsgFlag true-待删除
     * @return true-删除成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/deleteTodoMessage")
    BaseResult<Boolean> deleteTodoMessage(@RequestParam(value = "objectType") String objectType,
                                          @RequestParam(value = "objectId", required = false) Integer objectId,
                                          @RequestParam(value = "objectIds", required = false) String objectIds,
                                          @RequestParam(value = "subId", required = false) Integer subId,
                                          @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
                                          @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
                                          @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag);


    /**
     * 删除待办消息
     * V1支持,是否能够优化删除逻辑,体现在参数上创建时间
     *
     * @param objectType               objectType
     * @param objectId                 objectId
     * @param objectIds                objectIds
     * @param subId                    subId
     * @param targetUserId             targetUserId
     * @param srcUserId                srcUserId
     * @param deleteMsgFlag            是否删除和精准推通道
     * @param createTimeSecIf4Optimize 待办创建时间
     * @return true-删除成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/deleteTodoMessageIf4Optimize")
    BaseResult<Boolean> deleteTodoMessageIf4Optimize(@RequestParam(value = "objectType") String objectType,
                                                     @RequestParam(value = "objectId", required = false) Integer objectId,
                                                     @RequestParam(value = "objectIds", required = false) String objectIds,
                                                     @RequestParam(value = "subId", required = false) Integer subId,
                                                     @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
                                                     @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
                                                     @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag,
                                                     @RequestParam(value = "createTimeSecIf4Optimize", required = false) Long createTimeSecIf4Optimize);

    /**
     * 删除待办消息以及已完成消息
     * V1支持,是否能够优化删除逻辑,体现在参数上创建时间
     *
     * @param objectType              objectType
     * @param objectId                objectId
     * @param objectIds               objectIds
     * @param subId                   subId
     * @param targetUserId            targetUserId
     * @param srcUserId               srcUserId
     * @param deleteMsgFlag           是否删除和精准推通道
     * @param createTimeSecIf4Optimize 待办创建时间
     * @param deleteCompletedTodoMsgFlag 是否删除已完成待办
     * @param includeCompletedHistory 是否包含已完成历史
     * @return true-删除成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/deleteTodoMessageAndCompletedHistoryIf4Optimize")
    BaseResult<Boolean> deleteTodoMessageAndCompletedHistoryIf4Optimize(@RequestParam(value = "objectType") String objectType,
                                                                        @RequestParam(value = "objectId", required = false) Integer objectId,
                                                                        @RequestParam(value = "objectIds", required = false) String objectIds,
                                                                        @RequestParam(value = "subId", required = false) Integer subId,
                                                                        @RequestParam(value = "targetUserId", required = false) List<Integer> targetUserId,
                                                                        @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
                                                                        @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag,
                                                                        @RequestParam(value = "deleteCompletedTodoMsgFlag") boolean deleteCompletedTodoMsgFlag,
                                                                        @RequestParam(value = "includeCompletedHistory") boolean includeCompletedHistory,
                                                                        @RequestParam(value = "createTimeSecIf4Optimize", required = false) Long createTimeSecIf4Optimize);

    /**
     * 删除待办消息以及已完成消息
     * V1支持,是否能够优化删除逻辑,体现在参数上创建时间
     *
     * @param filter              todoMsgFilter
     * @return true-删除成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/deleteTodoMessageAndCompletedHistoryIf4Optimize/postWithBody")
    BaseResult<Boolean> deleteTodoMessageAndCompletedHistoryIf4Optimize(@RequestBody TodoMsgFilter filter);


    /**
     * 删除巡店待办消息
     *
     * @param filter todoMsgFilter
     * @return true-删除成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/deleteTodoMessageOnlyForXunDian")
    BaseResult<Boolean> deleteTodoMessageOnlyForXunDian(@RequestBody TodoMsgFilter filter);

    /**
     * 删除待办消息
     * V1支持,是否能够优化删除逻辑,体现在参数上创建时间
     *
     * @param objectType               objectType
     * @param objectId                 objectId
     * @param objectIds                objectIds
     * @param subId                    subId
     * @param targetUserId             targetUserId
     * @param srcUserId                srcUserId
     * @param deleteMsgFlag            是否删除和精准推通道
     * @param createTimeSecIf4Optimize 待办创建时间
     * @param groupId                  groupId
     * @return true-删除成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/deleteTodoMessageIf4OptimizeV2")
    BaseResult<Boolean> deleteTodoMessageIf4OptimizeV2(@RequestParam(value = "objectType") String objectType,
                                                     @RequestParam(value = "objectId", required = false) Integer objectId,
                                                     @RequestParam(value = "objectIds", required = false) String objectIds,
                                                     @RequestParam(value = "subId", required = false) Integer subId,
                                                     @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
                                                     @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
                                                     @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag,
                                                     @RequestParam(value = "createTimeSecIf4Optimize", required = false) Long createTimeSecIf4Optimize,
                                                     @RequestParam(value = "groupId", required = false) Integer groupId);


    /**
     * 删除待办消息, 创建时间可附带向前偏移的小时数
     *
     * @param createTimeSecIf4Optimize           待办创建时间
     * @param groupId                            groupId
     * @param createTimeSecIf4OptimizeMinusHours 创建时间偏移小时数
     * @return true-删除成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/deleteTodoMessageIf4OptimizeV3")
    BaseResult<Boolean> deleteTodoMessageIf4OptimizeV3(@RequestParam(value = "objectType") String objectType,
                                                     @RequestParam(value = "objectId", required = false) Integer objectId,
                                                     @RequestParam(value = "objectIds", required = false) String objectIds,
                                                     @RequestParam(value = "subId", required = false) Integer subId,
                                                     @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
                                                     @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
                                                     @RequestParam(value = "deleteMsgFlag") boolean deleteMsgFlag,
                                                     @RequestParam(value = "createTimeSecIf4Optimize", required = false) Long createTimeSecIf4Optimize,
                                                     @RequestParam(value = "groupId", required = false) Integer groupId,
                                                     @RequestParam(value = "createTimeSecIf4OptimizeMinusHours", required = false) Integer createTimeSecIf4OptimizeMinusHours);
    /**
     * 修改发送消息（不修改内容再就行）
     *
     * @param objectType   objectType
     * @param objectId     objectId
     * @param objectIds    objectIds
     * @param targetUserId targetUserId
     * @param subId        subId
     * @param srcUserId    srcUserId
     * @param content      content
     * @param endTime      endTime
     * @return true-修改成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/updateMessagesByObjectType")
    BaseResult<Boolean> updateMessagesByObjectType(@RequestParam(value = "objectType") String objectType,
                                                   @RequestParam(value = "objectId", required = false) Integer objectId,
                                                   @RequestParam(value = "objectIds", required = false) String objectIds,
                                                   @RequestParam(value = "targetUserId", required = false) Integer targetUserId,
                                                   @RequestParam(value = "subId", required = false) Integer subId,
                                                   @RequestParam(value = "srcUserId", required = false) Integer srcUserId,
                                                   @RequestParam(value = "content", required = false) String content,
                                                   @RequestParam(value = "endTime", required = false) String endTime);

    /**
     * 移动待办到另一个用户
     *
     * @param fromUserIdList 迁移源用户Id
     * @param toUserId       迁移目标用户Id
     * @param categoryList   待办类型列表
     * @return true-完成成功
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/moveTodoMessage2OtherUser")
    BaseResult<Boolean> moveTodoMessage2OtherUser(@RequestParam(value = "fromUserIdList") List<Integer> fromUserIdList,
                                                  @RequestParam(value = "toUserId") Integer toUserId, @RequestParam(value = "categoryList", required = true) List<String> categoryList);


    /**
     * 移动待办到另一个用户
     *
     * @param fromUserIdList 迁移源用户Id
     * @param toUserId       迁移目标用户Id
     * @param category       待办类型
     * @param objectTypeList 待办子类型
     * @param objectId       特定待办id
     * @return true-完成成功
     */

    @PostMapping("/messagehub-control/feign/todoMessage/V2/moveTodoMessage2OtherUserV2")
    BaseResult<Boolean> moveTodoMessage2OtherUserV2(@RequestParam(value = "fromUserIdList") List<Integer> fromUserIdList,
                                                    @RequestParam(value = "toUserId") Integer toUserId,
                                                    @RequestParam(value = "category", required = true) String category,
                                                    @RequestParam(value = "objectTypeList") List<String> objectTypeList,
                                                    @RequestParam(value = "objectId", required = false)List<Integer> objectId);



    /**
     * 获取待办跳转链接
     *
     * @param todoMsgEvent 待办消息参数
     * @return 待办跳转链接
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/link/getTodoMsgUrl")
    BaseResult<String> getTodoMsgUrl(@RequestBody TodoMsgEvent todoMsgEvent);


    /**
     * 查询原因标记
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/tag/get")
    BaseResult<TodoMessageTagGetResponse> getTag(@RequestBody TodoMessageTagGetRequest request);

    /**
     * 创建或更新原因标记/备注
     */
    @PostMapping("/messagehub-control/feign/todoMessage/V2/tag/upsert")
    BaseResult<TodoMessageTagGetResponse> upsertTag(@RequestBody TodoMessageTagSaveRequest request);

}
