package com.teldatro.messagehub.kernel.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.teldatro.messagehub.kernel.model.entity.Message;
import com.teldatro.messagehub.kernel.model.entity.TodoMessage;
import com.teldatro.messagehub.kernel.model.mo.MeaasgeAndWeixinMo;
import com.teldatro.messagehub.kernel.model.mo.MessageBatchMo;
import com.teldatro.messagehub.kernel.model.mo.MessageMo;
import com.teldatro.messagehub.kernel.model.pojo.StorePlanMessageBo;
import com.teldatro.messagehub.kernel.model.vo.MessageVo;
import com.teldatro.messagehub.kernel.model.vo.SimpleCountVo;
import com.teldatro.messagehub.sdk.model.migrate.MessageClassifyPo;
import com.teldatro.shopweb.req.store.MessageObjectReq;
import com.teldatro.shopweb.resp.store.MessageObjectTypeResp;
import com.teldatro.weixin.mo.MessageUserMo;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface TodoMessageService {

    /**
     * pageNum and pageSize are both Integer but not adjacent. pageNum comes before keyword and the
     * time range, and pageSize is last. Same-typed positional arguments here are easy to swap
     * without a compile error. startTime and endTime are plain Strings, so their format is not
     * checked by the type.
     */
    IPage<TodoMessage> getTodoMessages(Integer enterpriseId,
                                       Integer userId,
                                       Integer storeId,
                                       Integer status,
                                       List<String> modules,
                                       List<String> types,
                                       Integer pageNum,
                                       String keyword,
                                       String startTime,
                                       String endTime,
                                       Integer pageSize);

    TodoMessage getTodoMessage(Long id);

    List<TodoMessage> getBatchTodoMessages(List<Long> ids);

    boolean deleteTodoMessage(TodoMessage todoMessage);

    /**
     * Counts come back as SimpleCountVo entries for the listed modules. getTodoMessageStatusCount
     * below takes a single module instead of a list.
     */
    List<SimpleCountVo> getTodoModulesMessageCount(Integer enterpriseId,
                                                   Integer userId,
                                                   List<String> modules);


    List<SimpleCountVo> getTodoMessageStatusCount(Integer enterpriseId,
                                                  Integer userId,
                                                  String module);


    /**
     * 查询消息数量
     *
     * @param enterpriseId 企业id
     * @param targetUserId 接收人id
     * @param systemCodeList 系统code
     * @return 业务系统code消息数量
     */
    List<SimpleCountVo> getMessageCount(Integer enterpriseId, Integer targetUserId, List<String> systemCodeList);

    /**
     * 分页查询消息
     *
     * @param enterpriseId 企业id
     * @param targetUserId 目标用户Id
     * @param systemCode 业务系统编码
     * @param status 状态
     * @param typeCode 类型编码
     * @param page 页数
     * @param size 每页数量
     * @return 消息列表
     */
    List<Message> findMessages(Integer enterpriseId, Integer targetUserId, String systemCode, Integer status, String typeCode, Integer page, Integer size);

    /**
     * 查询消息数量
     *
     * @param enterpriseId 企业ID
     * @param userIds      接收用户ID列表
     * @return 消息数量列表
     */
    Map<Integer, Integer> countEnterpriseMessageCount(Integer enterpriseId, List<Integer> userIds);


    /**
     * 创建消息
     * @param message 消息
     * @return 消息
     */
    Message createMessage(Message message);

    /**
     * 创建消息
     * @param todoMessage 消息
     * @return 消息
     */
    TodoMessage saveTodoMessage(TodoMessage todoMessage);

    /**
     * 查询消息
     *
     * @param page         分页参数
     * @param userId       用户Id
     * @param type         消息类型
     * @param category     消息所属模块
     * @param status       消息状态
     * @return 消息
     */
    IPage<MessageVo> findMessagesByType(Page<MessageVo> page, Integer userId, String type, String category, Integer status);

    /**
     * 查询消息
     *
     * @param userId   用户ID
     * @param toDoDate 待办日期
     * @return 任务消息
     */
    MessageVo findOneByUserIdAndStatus(Integer userId, Integer enterpriseId, Integer status, String category, String toDoDate);

    /**
     * 查询消息数量
     *
     * @param userId   用户ID
     * @param toDoDate 待办日期
     * @return 任务消息数量
     */
    Integer findTotalByStatus(Integer userId, Integer enterpriseId, Integer status, String category, String toDoDate);

    /**
     * 查询消息
     *
     * @param id 消息ID
     * @return 消息
     */
    Message findById(Integer id);

    /**
     * 更新消息
     *
     * @param message 消息
     * @return 更新后的消息
     */
    Message updateBean(Message message);

    /**
     * 根据对象查询未读消息
     *
     * @param tableName 对象表名
     * @param objectId 对象id
     * @param enterpriseId 企业id
     * @param targetUserId 接收用户id
     * @return 未读消息列表
     */
    List<MessageMo> findUnreadMessageByObj(String tableName, Integer objectId, Integer enterpriseId, Integer targetUserId);

    /**
     * 根据模块查询未读消息数量
     *
     * @param enterpriseId 企业id
     * @param systemCode 模块编码
     * @return 未读消息数量
     */
    Integer findUnreadMessageByObjTotalCount(String systemCode, Integer enterpriseId);

    /**
     * 消息分类查询
     */
    @Deprecated
    Map<String, Object> getUndoneMessageByClassify(Integer enterpriseId, Integer targetUserId, Integer storeId, Integer status, String systemCode
            , String typeCode, String platform, Integer pageNum, Integer pageSize, Locale locale);

    /**
     * 消息分类查询
     */
    List<MessageClassifyPo> getUndoneMessage(Integer enterpriseId, Integer targetUserId, Integer storeId, Integer status, Locale locale, Integer pageSize);


    /**
     * 将所有消息更新为已读
     *
     * @param enterpriseId 企业id
     * @param targetUserId 接收用户id
     * @param systemCodeList 系统编码
     * @param typeCode 类型
     */
    void updateAllMessage(Integer enterpriseId, Integer targetUserId, String systemCodeList, String typeCode);

    /**
     * 更新消息状态
     *
     * @param message 消息
     * @param status 状态
     */
    void updateMessageByPrimaryId(Message message, Integer status);

    /**
     * 根据id列表和状态查询消息
     *
     * @param ids 消息id列表
     * @param status 状态
     * @return 消息列表
     */
    List<Message> findByIdsAndStatus(List<Integer> ids, Integer status);

    /**
     * 批量删除消息
     *
     * @param ids 消息id列表
     */
    void deleteMessageByIds(List<Integer> ids);

    /**
     * 查询最后一条消息
     *
     * @param enterpriseId 企业id
     * @param systemCode 系统code
     * @param targetUserId 接收用户id
     * @return 最后一条消息
     */
    Message getLastMessage(Integer enterpriseId, String systemCode, Integer targetUserId);

    /**
     * 查询今日待办消息
     *
     * @param targetUserId 目标用户Id
     * @param type         类型
     * @param status       状态
     * @param module       系统模块
     * @return 待办消息列表分页
     */
    IPage<Message> findUndoneMessages(Page<Message> page, Integer targetUserId, String type, Integer status, String module) ;

    /**
     * 删除消息
     *
     * @param message 消息
     */
    void deleteMessage(Message message);

    /**
     * 根据对象删除消息
     *
     * @param objectId     对象id
     * @param module       系统模块
     * @param enterpriseId 企业id
     */
    @Deprecated
    boolean deleteMessagesByObject(String i18nAppName, Integer objectId, String module, Integer enterpriseId, Integer appType, Integer messageType, Integer contentFormat);

    /**
     * 根据对象更新消息
     *
     * @param objectType   对象类型
     * @param objectId     对象id
     * @param reasonType   原因类型
     * @param enterpriseId 企业id
     * @param type         消息类型
     * @param status       状态
     */
    @Deprecated
    boolean updateMessagesByObject(String objectType, Integer objectId, String reasonType, Integer enterpriseId, Integer type, Integer objType, String status);

    /**
     * 根据对象批量删除消息
     *
     * @param objectType 对象类型
     * @param objectIds  对象id列表
     * @param type       系统模块
     */
    @Deprecated
    boolean batchDeleteMessagesByObject(String objectType, List<Integer> objectIds, Integer type);

    /**
     * 根据分类和对象id列表删除消息
     */
    boolean deleteMessagesByCategoryAndObjectIds(String taskM, List<Integer> objectIds, Integer ordinal);


    /**
     * 根据对象删除消息
     *
     * @param objectId     对象id
     * @param module       系统模块
     * @param enterpriseId 企业id
     */
    boolean deleteTodoMessagesByObject(String i18nAppName, Integer objectId, String module, Integer enterpriseId, Integer appType, Integer messageType, Integer contentFormat, Integer messageId, Integer pushId);

    /**
     * 根据对象更新消息
     *
     * @param objectType   对象类型
     * @param objectId     对象id
     * @param reasonType   原因类型
     * @param enterpriseId 企业id
     * @param type         消息类型
     * @param status       状态
     */
    boolean updateTodoMessagesByObject(String objectType, Integer objectId, String reasonType, Integer enterpriseId, Integer type, Integer objType, String status, String content);

    /**
     * 根据对象批量删除消息
     *
     * @param objectType   对象类型
     * @param objectIds    对象id列表
     * @param type         系统模块
     * @param ordinal      消息类型
     * @return 是否成功
     */
    boolean batchDeleteTodoMessagesByObject(String objectType, List<Integer> objectIds, Integer type, Integer ordinal);

    /**
     * 批量保存消息
     *
     * @param messages 消息列表
     */
    @Deprecated
    void saveBatch(List<MessageMo> messages);

    /**
     * urgent is a boxed Boolean, so null is a possible third value. The MessageUserMo list is
     * passed separately from both message objects.
     */
    void sendMessageToWeixin(TodoMessage message, MessageMo messageMO, List<MessageUserMo> messageUserMos, Boolean urgent);

    void sendRemoveTodoMessageByWeixin(List<Long> ids, Integer enterpriseId, String module, Integer type,
                                       Integer status, String userId, Integer storeId);

    /**
     * 根据对象查询消息用户
     *
     * @param objectType 对象类型
     * @param module     系统模块
     * @param objectIds  对象id
     * @return 消息用户列表
     */
    @Deprecated
    List<Integer> getUserByTypeAndObject(Integer objectType, String module, Integer objectIds);


    /**
     * 根据对象id列表查询消息id
     *
     * @param type      消息类型
     * @param module   系统模块
     * @param objectId 对象id列表
     * @return 消息id列表
     */
    List<Long> getMessageByObjectIds(Integer type, String module, List<Integer> objectId);

    /**
     * 根据id列表删除消息
     *
     * @param ids 消息id列表
     */
    void deleteMessageByLongIds(List<Long> ids);


    /**
     * Takes one MessageBatchMo even though the parameter name is plural. Whatever batching there
     * is lives inside that object.
     */
    void batchEnterpriseWeChat(MessageBatchMo messageBatchMos);

    List<MessageObjectTypeResp> getUndoneMessageObjectType(Integer enterpriseId, Integer targetUserId, Locale locale, MessageObjectReq messageObjectReq);

    /**
     * reqWithLineChart is an Integer rather than a Boolean, and yesterdayAndToday is a String, so
     * the type range-checks neither. Returns the MyBatis-Plus Page class, not the IPage interface
     * used elsewhere.
     */
    Page<StorePlanMessageBo> getUnDoStorePlanMsg(Integer enterpriseId, Integer targetUserId, Integer groupId, Integer reqWithLineChart, String yesterdayAndToday);

    List<Integer> getHasTodoMessageUserIds(List<Integer> userIds, Integer enterpriseId);

    /**
     * Sits beside setTodoMessagesStatusByObject, which takes the same MeaasgeAndWeixinMo.
     */
    @Deprecated
    Boolean setMessagesStatusByObject(MeaasgeAndWeixinMo meaasgeAndWeixinMo);
    /**
     * Returns a boxed Boolean. Unboxing a null result in a condition throws NullPointerException.
     */
    Boolean setTodoMessagesStatusByObject(MeaasgeAndWeixinMo meaasgeAndWeixinMo);

    /**
     * Neither this nor updateStatusByIds takes a status, so the status written is fixed by the
     * implementation. Both take Long ids.
     */
    @Deprecated
    void updateTodoMessageStatusByIds(List<Long> update);

    @Deprecated
    void updateStatusByIds(List<Long> update);

    void sendMessageToWeChat(MessageMo messageMo);


    List<MessageMo> getMessageByObjectTypeAndObjectId(String objectType, Integer objectId, Integer enterpriseId);

    /**
     * One fromMoveId is paired with a list of toMoveIds, limited to one enterprise and the given
     * systemCodeList.
     */
    void updateTargetUserIds(List<Integer> toMoveIds, Integer fromMoveId, Integer enterpriseId, List<String> systemCodeList);

    /**
     * Returns one Integer total, where countEnterpriseMessageCount returns a per-user Map.
     */
    @Deprecated
    Integer getTodoMessageCount(Integer enterpriseId, Integer targetUserId, String systemCode, List<String> typeList);
}
