package com.teldatro.messagehub.sdk;

import com.teldatro.messagehub.sdk.model.migrate.MessageClassifyPo;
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

/**
 * contextId lets this client share the messagehub-manage service name with MessageHubManageApi and
 * MessageHubManageV2Api without their bean definitions clashing.
 */
@FeignClient(value = "messagehub-manage", contextId = "todoMessageManageMigrateApi")
public interface TodoMessageManageMigrateApi {

    /**
     * 获取待办任务
     *
     * @param pageSize    每页条数
     * @param pageNumber
     * @param categories 传的是类型说明，如：Task、Inspection
     */
    @GetMapping("/messagehub-manage/todoMessage/getTodoMessages")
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
    @PostMapping(value = "/messagehub-manage/todoMessage/deleteTodoMessage")
    BaseResult<Boolean> deleteTodoMessage(@RequestParam("messageId")Long messageId);

    /**
     * 批量逻辑删除待办任务
     * @param messageIds 批量任务
     * @return 返回结果
     */
    @PostMapping(value = "/messagehub-manage/todoMessage/batchDeleteTodoMessages")
    BaseResult<Boolean> batchDeleteTodoMessages(@RequestParam("messageIds")String messageIds);

    /**
     * 保存已读待办任务
     * @param categories 传的是类型说明，如：Task、Inspection
     */
    @PostMapping(value = "/messagehub-manage/todoMessage/saveTodoMessageModules")
    BaseResult<Boolean> saveTodoMessageModules(@RequestParam("categories")String categories);

    /**
     * 获取已读待办任务
     * @return 返回结果
     */
    @GetMapping(value = "/messagehub-manage/todoMessage/getTodoMessageModules")
    BaseResult<List<SimpleCountVo>> getTodoMessageModules();

    /**
     * 获取用户自己收到的消息
     */
    @GetMapping(value = "/messagehub-manage/todoMessage/getUserTodoMessageModules")
    BaseResult getUserTodoMessageModules(@RequestParam(value = "userId",required = false) Integer userId, @RequestParam(value = "loginName",required = false) String loginName,
                                         @RequestParam(value = "mobilePhone",required = false) String mobilePhone, @RequestParam(value = "employeeName",required = false) String employeeName);

    /**
     * 获取待办消息模块
     * @return 返回结果
     */
    @GetMapping(value = "/messagehub-manage/todoMessage/getAllTodoMessageModules")
    BaseResult<List<SimpleCountVo>> getAllTodoMessageModules();


    /**
     * 获取待办消息状态
     * @param category 待办消息状态
     * @return 返回结果
     */
    @GetMapping(value = "/messagehub-manage/todoMessage/getTodoMessageStatusCount")
    BaseResult<List<SimpleCountVo>> getTodoMessageStatusCount(@RequestParam(value = "category",required = false)String category);


    /**
     * 获取消息数量
     * @return 获得消息
     */
    @GetMapping(value = "/messagehub-manage/todoMessage/getMessageCount")
    BaseResult<List<SimpleCountVo>> getMessageCount();


    /**
     * 摘要:
     *     获取我的消息
     *
     * @param pageSize
     *     Parameter:
     *     The page size of the result(paging params).
     *
     * @param pageNumber
     *     Parameter:
     *     The page number of the result(paging params).
     *
     * @param status
     *     Parameter:
     *     The status number of the message
     *
     * @param objectType
     *    Parameter:
     *    The type of the message（paging params）
     *
     * @param noNeedType：true表示需要
     */
    @PostMapping(value = "/messagehub-manage/todoMessage/getMyMessages")
    BaseResult getMyMessages(@RequestParam(value = "pageSize", defaultValue = "10")Integer pageSize, @RequestParam(value = "pageNumber", defaultValue = "1")Integer pageNumber,
                             @RequestParam(value = "status", defaultValue = "-1")Integer status,
                             @RequestParam(value = "objectType", defaultValue = "")String objectType,
                             @RequestParam(value = "noNeedType", defaultValue = "")String noNeedType);


    /**
     * 摘要:
     *     查询用户未完成的消息
     */
    @RequestMapping(value = "/messagehub-manage/todoMessage/getUndoneMessageClassify")
    BaseResult<List<MessageClassifyPo>> getUndoneMessageClassify(@RequestParam(value = "flag", required = false) Integer flag);


    /**
     * 将消息提示设置为已读
     */
    @PostMapping(value = "/messagehub-manage/todoMessage/changeAllMsgStauts")
    BaseResult changeAllMsgStauts(@RequestParam(value = "category", required = false) String category,
                                  @RequestParam(value = "objectType", required = false) String objectType);


    /**
     * 将消息内容修改为阅读状态
     *
     */
    @RequestMapping(value = "/messagehub-manage/todoMessage/updateMessage")
    BaseResult updateMessage(@RequestParam("msgId") Integer msgId);


    @PostMapping("/messagehub-manage/todoMessage/updateMessageBatch")
    BaseResult updateMessageBatch(@RequestBody List<Integer> messageIds);

    /**
     * Batch delete with the same array body as updateMessageBatch, while delMessage below handles
     * one id through a GET query parameter. An empty list still sends a request, with body [].
     */
    @PostMapping("/messagehub-manage/todoMessage/deleteMessages")
    BaseResult deleteMessages(@RequestBody List<Integer> messageIds);

    /**
     * 摘要: 更具objectType查找相应需要处理的信息
     *
     * @param num
     *            消息获取的条数
     */
    @RequestMapping(value = "/messagehub-manage/todoMessage/getUndoneMessageByClassify")
    BaseResult<Map<String, Object>> getUndoneMessageByClassify(@RequestParam("index") Integer index, @RequestParam("num") Integer num, @RequestParam("objectType") String objectType, @RequestParam("category") String category);


    /**
     * 摘要:
     *     获取最近一条最新信息，根据objectType
     *
     */
    @GetMapping(value = "/messagehub-manage/todoMessage/getLastMessage")
    BaseResult getLastMessage(@RequestParam(value = "objectType",required = false) String objectType);


    /**
     * 获取未读的消息
     *
     * @param pageNumber
     * @param pageSize
     */
    @GetMapping(value = "/messagehub-manage/todoMessage/getUndoneMessages")
    BaseResult getUndoneMessages(@RequestParam(value = "objectType",required = false) String objectType, @RequestParam(value = "pageNumber", defaultValue = "1") Integer pageNumber ,@RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize );

    @RequestMapping(value = "/messagehub-manage/todoMessage/delMessage")
    BaseResult delMessage(@RequestParam("msgId") Integer msgId);


    /**
     * 获取任务模块设置
     *
     * @return BaseResult
     */
    @GetMapping(value = "/messagehub-manage/todoMessage/getMessagePrivilege")
    BaseResult<Map<String, String>> getMessagePrivilege();

   /**
     * 获取未完成的巡店任务
     * @param storeId
     * @param planId
     * @param objectType
     */
    @RequestMapping(value = "/messagehub-manage/todoMessage/getUnDoStorePlanMsg")
    BaseResult getUnDoStorePlanMsg(@RequestParam(required = false) Integer storeId,@RequestParam(required = false) Integer planId,
                                   @RequestParam(required = false) String objectType);
}
