package com.teldatro.messagehub.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.teldatro.messagehub.kernel.TodoMsgCategoryCount;
import com.teldatro.messagehub.kernel.model.entity.TodoMessage;
import com.teldatro.messagehub.kernel.model.entity.TodoMessageHistory;
import com.teldatro.messagehub.kernel.model.vo.SimpleCountVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 待办消息 Mapper 接口
 * </p>
 */
public interface TodoMessageMapper extends BaseMapper<TodoMessage> {

    /**
     * Binds the whole list under the name list and returns void, so the caller gets no row count
     * back from this signature.
     */
    void saveBatch(@Param("list") List<TodoMessage> list);

    /**
     * Both ids are boxed Integers passed straight to the SQL, so a null reaches the statement
     * unless the caller checks first.
     */
    List<SimpleCountVo> getTodoModulesMessageCount(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId);

    /**
     * Same user and enterprise scope as getTodoModulesMessageCount, narrowed by a single category
     * string.
     */
    List<SimpleCountVo> getTodoMessageStatusCount(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("category") String category);

    /**
     * The ids arrive as one String, not a collection, so the caller must format it the way the
     * mapped statement expects. No status value is passed, so the status written is fixed inside
     * the statement.
     */
    void setStatusByIds(@Param("ids") String ids);


    void batchSaveTodoMessagesHistoryByObject(@Param("list") List<TodoMessage> list);

    void batchSaveTodoMessagesDelByObject(@Param("list") List<TodoMessage> list);


    void save2Del(@Param("list") List<TodoMessageHistory> list);

    /**
     * Many source user ids move to one target user within one enterprise, limited to the given
     * categories. An empty sourceUserIds or categories list is passed through unchanged, so its
     * effect rests on the mapped SQL.
     */
    void updateTargetUserIds(@Param("sourceUserIds") List<Integer> sourceUserIds, @Param("targetUserId") Integer targetUserId, @Param("enterpriseId") Integer enterpriseId, @Param("categories") List<String> categories);

    /**
     * isExecutor is an Integer flag rather than a boolean, and it is bound as is.
     */
    List<TodoMsgCategoryCount> categoryCount(@Param("userId") Integer userId, @Param("isExecutor") Integer isExecutor);

    /**
     * Same inputs as categoryCount, plus an endTimeStr cutoff passed as text rather than as a date
     * type.
     */
    List<TodoMsgCategoryCount> categoryDiffCount(@Param("userId") Integer userId, @Param("isExecutor") Integer isExecutor, @Param("endTimeStr") String endTimeStr);

    /**
     * Takes a MyBatis-Plus Page and returns IPage. All four time bounds are Strings, so their text
     * format must match what the statement compares them against.
     */
    IPage<TodoMessage> getCompleteTodoMessages(@Param("page") Page<TodoMessage> page, @Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor, @Param("isRecommend") Integer isRecommend, @Param("sort") String sort,
                                               @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd, @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd);

    /**
     * Takes the filters of groupTodoMessages without start and size, so it can supply the total
     * for manual paging. When adding a filter to one of the two, add it to the other.
     */
    int countGroupTodoMessages(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                               @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                               @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd, @Param("status") Integer status);

    /**
     * Pages by raw start and size instead of a Page object, so the caller computes both values
     * itself.
     */
    List<TodoMessage> groupTodoMessages(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                                        @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                        @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd, @Param("status") Integer status,
                                        @Param("start") Integer start, @Param("size") Integer size);

    /**
     * Has exactly the signature of countGroupTodoMessages, and only the method name selects the V2
     * statement.
     */
    int countGroupTodoMessagesV2(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                                 @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                 @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd, @Param("status") Integer status);

    /**
     * Has the same signature as groupTodoMessages, with the same start and size handling.
     */
    List<TodoMessage> groupTodoMessagesV2(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                                          @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                          @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd, @Param("status") Integer status,
                                          @Param("start") Integer start, @Param("size") Integer size);


    /**
     * Unlike countGroupTodoMessages, this takes no status argument.
     */
    int countGroupCompleteTodoMessages(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                                       @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                       @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd);

    /**
     * Adds status to the filters of countGroupCompleteTodoMessages.
     */
    int countGroupCompleteTodoMessagesV2(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                                         @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                         @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd, @Param("status") Integer status);

    /**
     * Takes the filters of countGroupCompleteTodoMessages plus raw start and size.
     */
    List<TodoMessage> groupCompleteTodoMessages(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                                                @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                                @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd, @Param("start") Integer start, @Param("size") Integer size);

    /**
     * status comes after start and size here, while countGroupCompleteTodoMessagesV2 ends its
     * filters with it. All three are Integer, so swapped arguments still compile, and call sites
     * need checking by position.
     */
    List<TodoMessage> groupCompleteTodoMessagesV2(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                                                  @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                                  @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd, @Param("start") Integer start, @Param("size") Integer size,
                                                  @Param("status") Integer status);

    /**
     * tag is a Long and skipTagInDB an Integer flag, and both are bound straight into the
     * statement.
     */
    IPage<TodoMessage> extendTodoMessagesGroup(@Param("page") Page<TodoMessage> page, @Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList,
                                               @Param("isExecutor") Integer isExecutor, @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                               @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd,
                                               @Param("tag") Long tag, @Param("status") Integer status, @Param("skipTagInDB") Integer skipTagInDB);

    /**
     * The Java parameter tagId is bound under the name tag, so the statement must refer to tag.
     * tagIdIsVirtual is a primitive boolean, so it can never be null.
     */
    IPage<TodoMessage> extendDayTodoMessagesGroup(@Param("page") Page<TodoMessage> page, @Param("userId") Integer userId,
                                                  @Param("sort") String sort, @Param("tag") Long tagId, @Param("category") String category,
                                                  @Param("tagIdIsVirtual") boolean tagIdIsVirtual, @Param("createTimeStr") String createTimeStr);

    /**
     * Takes the filters of extendTodoMessagesGroup without the Page, giving a separate total.
     */
    int countExtendTodoMessagesGroup(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                                     @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                     @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd, @Param("tag") Long tag, @Param("status") Integer status,
                                     @Param("skipTagInDB") Integer skipTagInDB);

    /**
     * Like extendTodoMessagesGroup, but it has no status parameter.
     */
    IPage<TodoMessage> extendCompleteTodoMessagesGroup(@Param("page") Page<TodoMessage> page, @Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                                                       @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                                       @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd, @Param("tag") Long tag, @Param("skipTagInDB") Integer skipTagInDB);

    /**
     * Takes the filters of extendCompleteTodoMessagesGroup without the Page.
     */
    int countExtendCompleteTodoMessagesGroup(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("categoryList") List<String> categoryList, @Param("isExecutor") Integer isExecutor,
                                             @Param("isRecommend") Integer isRecommend, @Param("sort") String sort, @Param("endTimeStart") String endTimeStart, @Param("endTimeEnd") String endTimeEnd,
                                             @Param("createTimeStart") String createTimeStart, @Param("createTimeEnd") String createTimeEnd, @Param("tag") Long tag, @Param("skipTagInDB") Integer skipTagInDB);

    /**
     * withTag is a primitive boolean, so every caller must pass an explicit true or false.
     */
    List<TodoMessage> getTodoMessagesByTime(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("withTag") boolean withTag);

    /**
     * Same inputs as getTodoMessagesByTime, with the start and end times passed as Strings.
     */
    List<TodoMessage> getCompleteTodoMessagesByTime(@Param("userId") Integer userId, @Param("enterpriseId") Integer enterpriseId, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("withTag") boolean withTag);
}
