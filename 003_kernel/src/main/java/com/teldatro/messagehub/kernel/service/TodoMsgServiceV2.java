package com.teldatro.messagehub.kernel.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.teldatro.messagehub.kernel.TodoMsgService;
import com.teldatro.messagehub.kernel.model.entity.TodoMessage;
import com.teldatro.messagehub.kernel.model.entity.TodoMessageHistory;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgExt;
import com.teldatro.messagehub.kernel.model.vo.TodoMessageGroupVo;
import com.teldatro.messagehub.sdk.model.OneTodoMessageSaveRequest;
import com.teldatro.messagehub.sdk.model.TodoMessageGetResponse;
import com.teldatro.messagehub.sdk.model.internal.DeleteTodoMessageModel;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

public interface TodoMsgServiceV2 extends TodoMsgService {

    /**
     * 获取待办消息
     */
    IPage<TodoMessage> getTodoMessages(Integer enterpriseId,
                                       Integer userId,
                                       Integer storeId,
                                       Integer status,
                                       List<String> types,
                                       Integer machineId,
                                       String module,
                                       String answerMarked,
                                       String readMarked,
                                       Integer pageNum,
                                       Integer pageSize, String orderField, String orderType);

    /**
     * 获取待办消息
     */
    IPage<TodoMessage> groupTodoMessages(Integer enterpriseId,
                                         Integer userId,
                                         Integer storeId,
                                         Integer status,
                                         List<String> types,
                                         Integer machineId,
                                         String module,
                                         String answerMarked,
                                         String readMarked,
                                         Integer pageNum,
                                         Integer pageSize, String orderField, String orderType);

    /**
     * 请求更多
     *
     * @param showPreloadedMessage 是否展示预加载消息
     */
    IPage<TodoMessage> extendTodoMessagesGroup(Integer enterpriseId,
                                               Integer userId,
                                               Integer storeId,
                                               Integer status,
                                               List<String> types,
                                               Integer machineId,
                                               String module,
                                               String answerMarked,
                                               String readMarked,
                                               Integer pageNum,
                                               Integer pageSize, String orderField, String orderType,
                                               Long groupId, boolean showPreloadedMessage);


    /**
     * 获取天扩展
     *
     * @param dayShowPreloadedMessage 天显示预加载消息
     */
    IPage<TodoMessage> extendDayTodoMessagesGroup(Integer enterpriseId,
                                                  Integer userId,
                                                  Integer storeId,
                                                  String day,
                                                  Long groupId, String groupType, boolean dayShowPreloadedMessage, String clientRequestId);


    /**
     * 获取某个统计周期内预加载的消息数量
     *
     * @param showPreloadedMessage 是否展示预加载消息
     */
    int countExtendTodoMessagesGroup(Integer enterpriseId,
                                      Integer userId,
                                      Integer storeId,
                                      Integer status,
                                      List<String> types,
                                      Integer machineId,
                                      String module,
                                      String answerMarked,
                                      String readMarked,
                                      Integer pageNum,
                                      Integer pageSize, String orderField, String orderType,
                                      Long groupId, boolean showPreloadedMessage);


    /**
     * 按时间倒序，获取某一时间内的待办消息
     */
    List<TodoMessage> getTodoMessagesByTime(Integer enterpriseId, Integer userId, String start, String end);


    /**
     * 获取按时间排序的消息列表
     *
     * @param ascending    true - 正序 false - 倒序
     */
    List<TodoMessage> getTodoMessagesByTime(Integer enterpriseId, Integer userId, String start, String end, boolean ascending);


    /**
     * 按时间倒序，获取某一时间内的已完成消息
     */
    List<TodoMessage> getCompleteTodoMessagesByTime(Integer enterpriseId, Integer userId, String startTime, String endTime);


    /**
     * 获取已完成未删除的待办
     */
    List<TodoMessage> getCompleteTodoMessagesByTime(Integer enterpriseId, Integer userId,
                                                    String startTime, String endTime, boolean ascending);

    /**
     * 待办消息按日切分
     *
     * @return 返回按日消息完成状态降序排列
     */
    List<TodoMessage> groupTodoMessagesInDay(List<TodoMessage> messages, Locale locale);


    /**
     * 待办消息按日切分
     */
    List<TodoMessage> groupTodoMessagesInDay(List<TodoMessage> messages, Locale locale, boolean b);

    List<TodoMessage> groupTodoMessagesInDay(List<TodoMessage> messages, Locale locale, boolean b, LocalDate clockMessage);


    /**
     * 获取单条待办消息
     */
    TodoMessage getTodoMessageById(Long id);

    /**
     * 获取单条已完成待办消息
     */
    TodoMessageHistory getCompleteTodoMessageById(Long id);


    /**
     * 批量获取待办消息
     */
    List<TodoMessage> batchGetTodoMessageById(List<Long> msgIds);

    /**
     * 批量获取已完成待办消息
     */
    List<TodoMessageHistory> batchGetCompleteTodoMessageById(List<Long> msgIds);

    /**
     * 删除已完成待办消息
     * <p>
     * 将已完成待办消息打上删除标记<code>DELETED</code>
     */
    boolean deleteTodoMessages(Long id, Integer enterpriseId);


    /**
     * 批量删除已完成待办
     */
    boolean batchDeleteTodoMessages(List<DeleteTodoMessageModel> models);


    /**
     * 获取指定聚合键的最新待办消息
     */
    TodoMessageGetResponse getMessages(String aggregateKey, Integer enterpriseId);


    /**
     * 完成待办消息
     */
    TodoMsgService.TodoMsgCompleteResult completeTodoMessage(String module, Integer enterpriseId, String markType,
                                                             Integer clientId, Integer storeId, List<Integer> typeIds,
                                                             boolean ignoreNotify, boolean saveGroupsToOwner,
                                                             Consumer<LambdaQueryWrapper<TodoMessage>> queryConsumer);


    /**
     * 根据消息id完成待办事项
     */
    boolean completeTodoMessage(Long msgId);

    /**
     * 根据消息ids完成待办事项
     */
    boolean batchCompleteTodoMessage(List<Long> msgIds);


    /**
     * 删除待办事项
     */
    TodoMsgService.TodoMsgDeleteResult deleteTodoMessageIf4Optimize0(String module, Integer enterpriseId, String markType,
                                                                     Integer clientId, List<Integer> typeIds, Integer storeId,
                                                                     boolean ignoreNotify, Long groupId, Consumer<LambdaQueryWrapper<TodoMessage>> queryPredicateConsumer, Integer clientRequestId, Integer appointId);


    /**
     * 完成待办转已完成记录
     */
    long moveCompleteTodoMsg2Delete(List<Long> msgIds);

    boolean updateTodoMessagesByObject(String objectType, Integer objectId, String reasonType, Integer enterpriseId, Integer type, Integer objType, String status, String content);


    List<TodoMsgService.OneTodoMessageSaveResult> saveOneTodoMessage(List<OneTodoMessageSaveRequest> requests, Function<TodoMessage, TodoMsgExt> msgExtract);


    /**
     * 删除待办消息
     */
    void deleteTodoMessageIfExpired(List<Long> ids);


    /**
     * Paged query over completed items whose filters differ from the open-item listings: it takes
     * categories instead of types, an Integer typeCode, appCode, objectCode and keyword, and sorts
     * by sortField and sortOrder. It has a pageNum parameter but no pageSize parameter.
     */
    IPage<TodoMessage> getCompleteTodoMessages(Integer enterpriseId, Integer userId, Integer storeId,
                                               Integer status, List<String> categories,
                                               Integer typeCode, String appCode, String objectCode,
                                               String keyword, Integer pageNum, String sortField, String sortOrder);


    IPage<TodoMessage> groupCompleteTodoMessages(Integer enterpriseId, Integer userId, Integer storeId,
                                               Integer status, List<String> categories,
                                               Integer typeCode, String appCode, String objectCode,
                                               String keyword, Integer pageNum, String sortField, String sortOrder);


    List<TodoMessage> getEnterpriseTodoMessages(Integer enterpriseId);


    List<TodoMessage> moveTodoMessage2OtherUser(List<Integer> owners, Integer ownerCode, List<String> appCode,
                                                List<String> objectCode, List<Integer> handlerList);


    List<TodoMessageGroupVo> categoryViewCount(int enterpriseId, int operateBy);
}
