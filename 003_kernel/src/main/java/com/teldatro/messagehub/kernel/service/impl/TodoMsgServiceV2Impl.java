package com.teldatro.messagehub.kernel.service.impl;

import com.alibaba.nacos.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.kernel.DefTodoMsgCfService;
import com.teldatro.messagehub.kernel.MsgHubSharedConfig;
import com.teldatro.messagehub.kernel.TagCodec;
import com.teldatro.messagehub.kernel.TodoMsgService;
import com.teldatro.messagehub.kernel.UserEventNotify;
import com.teldatro.messagehub.kernel.ViewId;
import com.teldatro.messagehub.kernel.mapper.TodoMessageHistoryMapper;
import com.teldatro.messagehub.kernel.mapper.TodoMessageMapper;
import com.teldatro.messagehub.kernel.mapper.TodoMsgEventTraceMapper;
import com.teldatro.messagehub.kernel.mapper.TodoMsgExtMapper;
import com.teldatro.messagehub.kernel.mapper.TodoMsgIdMapper;
import com.teldatro.messagehub.kernel.mapper.TodoMsgTagMapper;
import com.teldatro.messagehub.kernel.model.entity.TodoMessage;
import com.teldatro.messagehub.kernel.model.entity.TodoMessageHistory;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgEventTrace;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgExt;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgId;
import com.teldatro.messagehub.kernel.model.entity.TodoMsgTag;
import com.teldatro.messagehub.kernel.model.vo.TodoMessageGroupVo;
import com.teldatro.messagehub.kernel.service.DeleteExpiredTodoMsgDelayTaskService;
import com.teldatro.messagehub.kernel.service.TodoMsgServiceV2;
import com.teldatro.messagehub.kernel.service.TodoMsgTagService;
import com.teldatro.messagehub.sdk.MessageHubV2Api;
import com.teldatro.messagehub.sdk.model.OneTodoMessageSaveRequest;
import com.teldatro.messagehub.sdk.model.TodoMessageGetResponse;
import com.teldatro.messagehub.sdk.model.TodoMessageSaveRequest;
import com.teldatro.messagehub.sdk.model.TodoMessageTrait;
import com.teldatro.messagehub.sdk.model.internal.DeleteTodoMessageModel;
import com.teldatro.module.shared.AsyncTaskService;
import com.teldatro.module.shared.Session;
import com.teldatro.utils.DateUtils;

import jakarta.annotation.Resource;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 代办服务
 */
@Service
public class TodoMsgServiceV2Impl implements TodoMsgServiceV2 {

    private static final Logger log = LoggerFactory.getLogger(TodoMsgServiceV2Impl.class);

    @Resource
    private TodoMessageMapper todoMessageMapper;

    @Autowired
    private TodoMsgEventTraceMapper todoMsgEventTraceMapper;

    @Autowired
    private TodoMsgExtMapper todoMsgExtMapper;

    @Resource
    private MessageHubV2Api messageHubV2Api;

    @Autowired
    private AsyncTaskService asyncTaskService;

    @Autowired
    private UserEventNotify userEventNotify;

    @Autowired
    private TodoMsgIdMapper todoMsgIdMapper;


    @Resource
    private TodoMessageHistoryMapper todoMessageHistoryMapper;

    /**
     * Supplies every tunable this service reads: the old-versus-V2 view flag, the create-time hour
     * window, the daily ungrouped maximum and the mobile app version threshold.
     */
    @Autowired
    private MsgHubSharedConfig msgHubSharedConfig;

    @Autowired
    private DeleteExpiredTodoMsgDelayTaskService deleteExpiredTodoMsgDelayTaskService;

    @Autowired
    private TodoMsgTagService todoMsgTagService;

    @Autowired
    private TodoMsgTagMapper todoMsgTagMapper;

    @Autowired
    private DefTodoMsgCfService defTodoMsgCfService;

    @Resource
    private MessageSource messageSource;

    /**
     * This Redis bean holds the virtual group summaries that setTag0V2 writes through createCtxId.
     * It is declared raw, so it is passed unchecked where a String-to-String RedisOperations is
     * expected.
     */
    @Resource(name = "messageMainRedis")
    // 要求有这相关的配置项
    private RedisOperations redisOperations;

    /**
     * Status 1 means the id is looked up in the history table; any other status means the active
     * table. The row is deleted from its source, stamped with a delete time, and then written to
     * the deletion backup. Null id or status, a missing row, or any exception gives false, and
     * exceptions are only logged. Unlike batchDeleteTodoMessages, this method notifies no user.
     */
    @Override
    public boolean deleteTodoMessages(Long id, Integer status) {
        try {
            if (id == null) {
                return false;
            }
            if (status == null) {
                return false;
            }
            TodoMessage todoMessage = new TodoMessage();
            if (status == 1) {
                TodoMessageHistory todoMessageHistory = getCompleteTodoMessageById(id);
                if (todoMessageHistory == null) {
                    return false;
                }
                todoMessage = new TodoMessage();
                BeanUtils.copyProperties(todoMessageHistory, todoMessage);
                todoMessageHistoryMapper.deleteById(id);
            } else {
                todoMessage = getTodoMessageById(id);
                if (todoMessage == null) {
                    return false;
                }
                todoMessageMapper.deleteById(id);
            }
            // The delete time is set after the copy so the copy cannot overwrite it, and it is set
            // before the backup insert, which stores it.
            todoMessage.setDeleteTime(LocalDateTime.now());
            todoMessageMapper.batchSaveTodoMessagesDelByObject(List.of(todoMessage));
            return true;
        } catch (Exception e) {
            log.error("deleteTodoMessages error", e);
            return false;
        }
    }

    /**
     * Ids are split by status: status 1 ids are read from history and all others from the active
     * table. For example, {5,1},{7,0},{9,2} gives map {1:[5],0:[7],2:[9]}, so 5 comes from history
     * and 7 and 9 from the active table. A null status makes groupingBy throw; that is caught and
     * the method returns false.
     */
    @Override
    public boolean batchDeleteTodoMessages(List<DeleteTodoMessageModel> moList) {
        if (CollectionUtils.isEmpty(moList)) {
            return false;
        }
        try {
            List<TodoMessage> todoMessageList = Lists.newArrayList();
            Map<Integer, List<Long>> map = moList.stream().collect(Collectors.groupingBy(DeleteTodoMessageModel::getStatus,
                    Collectors.mapping(DeleteTodoMessageModel::getId, Collectors.toList())));

            List<Long> completeList = map.get(1);
            if (CollectionUtils.isNotEmpty(completeList)) {
                // 已完成
                List<TodoMessageHistory> todoMessageHistoryList = batchGetCompleteTodoMessageById(completeList);
                if (CollectionUtils.isNotEmpty(todoMessageHistoryList)) {
                    // The delete uses the full requested id list rather than only the rows found;
                    // ids with no row simply delete nothing.
                    todoMessageHistoryMapper.deleteBatchIds(completeList);
                    for (TodoMessageHistory todoMessageHistory : todoMessageHistoryList) {
                        TodoMessage todoMessage = new TodoMessage();
                        BeanUtils.copyProperties(todoMessageHistory, todoMessage);
                        todoMessage.setDeleteTime(LocalDateTime.now());
                        todoMessageList.add(todoMessage);
                    }
                }
            }

            // Every non-1 status bucket is merged into one list, so statuses 0, 2 or any other
            // value all resolve against the active table.
            List<Long> otherList = Lists.newArrayList();
            for (Map.Entry<Integer, List<Long>> entry : map.entrySet()) {
                if (entry.getKey() != 1) {
                    otherList.addAll(entry.getValue());
                }
            }
            if (CollectionUtils.isNotEmpty(otherList)) {
                List<TodoMessage> list = batchGetTodoMessageById(otherList);
                if (CollectionUtils.isNotEmpty(list)) {
                    for (TodoMessage todoMessage : list) {
                        todoMessage.setDeleteTime(LocalDateTime.now());
                    }
                    // Delete times are stamped on the fetched entities before the rows are
                    // removed, because those same objects later feed the backup insert.
                    todoMessageMapper.deleteBatchIds(otherList);
                    todoMessageList.addAll(list);
                }
            }
            // The double negative means "nothing was found in either table", which returns false
            // without touching the backup or notifying anyone.
            if (!CollectionUtils.isNotEmpty(todoMessageList)) {
                return false;
            }
            // The backup is written once for both sources. After that, each removed row's target
            // user gets a DELETE event carrying the row's enterprise and id.
            todoMessageMapper.batchSaveTodoMessagesDelByObject(todoMessageList);
            for (TodoMessage todoMessage : todoMessageList) {
                userEventNotify.notifyUserOnTodoMsg(todoMessage.getTargetUserId(), todoMessage.getEnterpriseId(), todoMessage.getId(), UserEventNotify.Operation.DELETE);
            }
            return true;
        } catch (Exception e) {
            log.error("batchDeleteTodoMessages error", e);
            return false;
        }
    }

    @Override
    public TodoMessageGetResponse getMessages(String objectType, Integer objectId) {
        // 代办同一个类型 小于 1000
        int limit = 1000;
        LambdaQueryWrapper<TodoMessage> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(TodoMessage::getObjectType, objectType);
        if (objectId != null) {
            queryWrapper.eq(TodoMessage::getObjectId, objectId);
        }
        queryWrapper.orderByAsc(TodoMessage::getId);
        // last() appends raw SQL, giving "limit 0 , 1000".
        queryWrapper.last(" limit 0 , " + limit);
        List<TodoMessage> list = todoMessageMapper.selectList(queryWrapper);


        TodoMessageGetResponse todoMessageGetResponse = new TodoMessageGetResponse();
        todoMessageGetResponse.setExist(Util.isNotEmpty(list));
        // matchAll is true only when fewer than 1000 rows came back. Exactly 1000 rows reports
        // false even if no further rows exist, and an empty result reports exist false with
        // matchAll true.
        todoMessageGetResponse.setMatchAll(list.size() < limit);
        todoMessageGetResponse.setTodoMsgResponseModelList(list.stream().map(todoMessage -> {
            TodoMessageTrait.TodoMsgResponseModel model = new TodoMessageTrait.TodoMsgResponseModel();
            // Each entity is copied into a response model by matching property names; unmatched
            // properties stay at the model's defaults.
            BeanUtils.copyProperties(todoMessage, model);
            return model;
        }).toList());
        return todoMessageGetResponse;
    }

    @Override
    public long count(Integer userId) {
        LambdaQueryWrapper<TodoMessage> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(TodoMessage::getStatus, 0);
        queryWrapper.eq(TodoMessage::getIsRecommend, 0);
        queryWrapper.eq(TodoMessage::getTargetUserId, userId);
        queryWrapper.isNotNull(TodoMessage::getEnterpriseId);
        // 获取用户有权限的分组
        List<String> categoryList = defTodoMsgCfService.group("ALL");
        // An empty category list from group("ALL") adds no category filter at all, so every
        // category counts. A null total from the mapper becomes 0.
        if (Util.isNotEmpty(categoryList)) {
            queryWrapper.in(TodoMessage::getCategory, categoryList);
        }
        Long total = todoMessageMapper.selectCount(queryWrapper);
        return Optional.ofNullable(total).orElse(0L);
    }

    /**
     * 个人待办
     *
     */
    @Override
    public IPage<TodoMessage> getTodoMessages(Integer userId, Integer enterpriseId, Integer pageNumber, Integer pageSize, List<String> categoryList,
                                              Integer isExecutor, String sort, String endTimeStart, String endTimeEnd, Integer status, Integer isRecommend,
                                              String createTimeStart, String createTimeEnd) {
        // 已完成数据
        if (status != null && status == 1) {
            // Status 1 goes to the history query. createTimeStart and createTimeEnd are forwarded
            // only on this path.
            return getCompleteTodoMessages(userId, enterpriseId, pageNumber, pageSize, categoryList, isExecutor, sort, endTimeStart, endTimeEnd, isRecommend, createTimeStart, createTimeEnd);
        }

        // 未完成 和 过期的
        QueryWrapper<TodoMessage> queryWrapper = new QueryWrapper<>();
        // These conditions use raw column names rather than lambda getters. A null enterpriseId
        // matches only rows without an enterprise, never all enterprises.
        queryWrapper.eq("target_user_id", userId);
        if (enterpriseId != null) {
            queryWrapper.eq("enterprise_id", enterpriseId);
        } else {
            queryWrapper.isNull("enterprise_id");
        }
        if (isExecutor != null) {
            queryWrapper.eq("is_executor", isExecutor);
        }
        if (isRecommend != null) {
            queryWrapper.eq("is_recommend", isRecommend);
        }
        if (CollectionUtils.isNotEmpty(categoryList)) {
            queryWrapper.in("category", categoryList);
        }
        if (StringUtils.isNotEmpty(endTimeStart)) {
            queryWrapper.and(t -> t.ge("end_time", endTimeStart).or().isNull("end_time"));
        }
        if (StringUtils.isNotEmpty(endTimeEnd)) {
            queryWrapper.le("end_time", endTimeEnd);
        }
        // Status 2 selects overdue rows: status 0 with end_time before the current second. Status
        // 0 selects rows still in progress: end_time now or later, or none. Any other non-null
        // status adds no status condition.
        if (status != null) {
            if (status == 2) {
                queryWrapper.eq("status", 0);
                queryWrapper.lt("end_time", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            } else if (status == 0) {
                queryWrapper.eq("status", status);
                queryWrapper.and(t -> t.ge("end_time", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss")).or().isNull("end_time"));
            }
        }

        // This condition is applied regardless of the isRecommend argument, so this path only
        // returns rows with is_recommend 0.
        queryWrapper.eq("is_recommend", 0);

        if (StringUtils.isNotEmpty(sort)) {
            switch (sort) {
                case "endTimeAsc":
                    // 结束时间为空的排在后面
                    queryWrapper.orderByAsc("IF(isnull(end_time),1,0)");
                    queryWrapper.orderByAsc("end_time");
                    queryWrapper.orderByAsc("create_time");
                    break;
                case "endTimeDesc":
                    // 结束时间为空的排在前面
                    queryWrapper.orderByAsc("IF(isnull(end_time),0,1)");
                    queryWrapper.orderByDesc("end_time");
                    queryWrapper.orderByDesc("create_time");
                    break;
                case "createTimeAsc":
                    queryWrapper.orderByAsc("create_time");
                    break;
                case "createTimeDesc":
                    queryWrapper.orderByDesc("create_time");
                    break;
                // An unrecognised or empty sort value adds no ORDER BY, leaving row order to the
                // database.
                default:
                    break;
            }
        }
        // The page object carries pageNumber and pageSize into selectPage, which fills in the
        // records and total.
        Page<TodoMessage> page = new Page<>(pageNumber, pageSize);
        return todoMessageMapper.selectPage(page, queryWrapper);
    }

    @Override
    public IPage<TodoMessage> groupTodoMessages(Integer userId, Integer enterpriseId, Integer pageNumber, Integer pageSize, List<String> categoryList,
                                                Integer isExecutor, String sort, String endTimeStart, String endTimeEnd, Integer status, Integer isRecommend,
                                                String createTimeStart, String createTimeEnd) {
        // The config flag picks between the old mapper queries with setTag0 and the V2 queries
        // with setTag0V2. Both branches send status 1 to groupCompleteTodoMessages.
        if (msgHubSharedConfig.isTodoViewUseOldLogic()) {
            // 已完成数据
            if (status != null && status == 1) {
                return groupCompleteTodoMessages(userId, enterpriseId, pageNumber, pageSize, categoryList, isExecutor, sort, endTimeStart, endTimeEnd, isRecommend, createTimeStart, createTimeEnd);
            }
            // 未完成 和 过期的
            Page<TodoMessage> page = new Page<>(pageNumber, pageSize);
            // 计算偏移量
            int start = pageNumber * pageSize;

            // The total comes from a separate count query and is set on the page by hand, because
            // the grouped list is fetched without selectPage.
            int total = todoMessageMapper.countGroupTodoMessages(userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd, status);
            List<TodoMessage> todoMessageList = todoMessageMapper.groupTodoMessages(userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd,
                    status, start, pageSize);
            // Tags are applied before extension info. With replaceContent true, grouped rows show
            // the tag's stored content instead of their own.
            setTag0(todoMessageList, true);
            setExtInfo(todoMessageList);
            page.setTotal(total);
            page.setRecords(todoMessageList);
            return page;
        } else {
            log.info("todoViewUseOldLogic: " + msgHubSharedConfig.isTodoViewUseOldLogic());
            // 已完成数据
            if (status != null && status == 1) {
                return groupCompleteTodoMessages(userId, enterpriseId, pageNumber, pageSize, categoryList, isExecutor, sort, endTimeStart, endTimeEnd, isRecommend, createTimeStart, createTimeEnd);
            }
            // 未完成 和 过期的
            Page<TodoMessage> page = new Page<>(pageNumber, pageSize);
            // 计算偏移量
            int start = pageNumber * pageSize;
            int total = todoMessageMapper.countGroupTodoMessagesV2(userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd, status);
            List<TodoMessage> todoMessageList = todoMessageMapper.groupTodoMessagesV2(userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd,
                    status, start, pageSize);
            // The client's locale from the current session is used for the localized summary
            // titles that setTag0V2 may build.
            Locale locale = Session.getOrCreate().get().clientInfo().getLocale();
            setTag0V2(todoMessageList, true, locale);
            setExtInfo(todoMessageList);
            page.setTotal(total);
            page.setRecords(todoMessageList);
            return page;
        }
    }

    private void setExtInfo(List<TodoMessage> todoMessageList) {
        if (Util.isEmpty(todoMessageList)) {
            return;
        }
        List<Long> list = todoMessageList.stream().map(TodoMessage::getId).filter(Objects::nonNull).toList();
        if (Util.isEmpty(list)) {
            return;
        }
        List<TodoMsgExt> todoMsgExtList = todoMsgExtMapper.selectList(new LambdaQueryWrapper<>(TodoMsgExt.class)
                .in(TodoMsgExt::getId, list));
        if (Util.isEmpty(todoMsgExtList)) {
            return;
        }
        Map<Long, TodoMsgExt> extMap = todoMsgExtList.stream().collect(Collectors.toMap(TodoMsgExt::getId, value -> value));
        for (TodoMessage record : todoMessageList) {
            TodoMsgExt todoMsgExt = extMap.get(record.getId());
            if (todoMsgExt == null) {
                continue;
            }
            record.setLinkUrl(todoMsgExt.getLinkUrl());
        }
    }

    /**
     * Old-logic tag decoration. Rows with no tag are not touched. A row whose tagViewCount
     * compares equal to 1 is shown as a plain item. A tag found in the tag table marks the row as
     * a group, and content may be replaced. A tag missing from the table clears both flags.
     */
    private void setTag0(List<TodoMessage> todoMessageList, boolean replaceContent) {
        if (Util.isEmpty(todoMessageList)) {
            return;
        }
        List<Long> list = todoMessageList.stream().map(TodoMessage::getTag).
                filter(Objects::nonNull)
                .toList();
        // When no row carries a tag the method returns here, so setTodoViewUseOldLogic is not
        // applied to any row of such a list.
        if (Util.isEmpty(list)) {
            return;
        }
        List<TodoMsgTag> todoMsgTagList = todoMsgTagMapper.selectList(new LambdaQueryWrapper<>(TodoMsgTag.class)
                .in(TodoMsgTag::getId, list));
        Map<Long, TodoMsgTag> tagMap = todoMsgTagList.stream().collect(Collectors.toMap(TodoMsgTag::getId, value -> value));
        for (TodoMessage record : todoMessageList) {
            record.setTodoViewUseOldLogic(msgHubSharedConfig.isTodoViewUseOldLogic());
            if (record.getTag() == null) {
                continue;
            }
            // 若记录同组数量仅1则不展示tag
            if (Util.compare2(record.getTagViewCount(), 1) == 0) {
                record.setTagView(false);
                record.setTagFlag(false);
                continue;
            }
            TodoMsgTag todoMsgTag = tagMap.get(record.getTag());
            if (todoMsgTag != null) {
                record.setTagFlag(true);
                record.setTagView(true);
                if (replaceContent) {
                    // 替换为tag详情中记录的内容
                    record.setContent(todoMsgTag.getContent());
                }
            } else {
                record.setTagView(false);
                record.setTagFlag(false);
            }
        }
    }

    /**
     * V2 tag decoration. It differs from setTag0 when a row's tag has no tag-table entry: rows
     * whose viewType is not "ITEM" become virtual summaries backed by Redis.
     */
    private void setTag0V2(List<TodoMessage> todoMessageList, boolean replaceContent, Locale locale) {
        if (Util.isEmpty(todoMessageList)) {
            return;
        }
        List<Long> list = todoMessageList.stream().map(TodoMessage::getTag).
                filter(Objects::nonNull)
                .toList();
        // If no row has a tag the method stops here, so no row in such a list becomes a virtual
        // summary, even one with a non-ITEM viewType.
        if (Util.isEmpty(list)) {
            return;
        }
        List<TodoMsgTag> todoMsgTagList = todoMsgTagMapper.selectList(new LambdaQueryWrapper<>(TodoMsgTag.class)
                .in(TodoMsgTag::getId, list));
        Map<Long, TodoMsgTag> tagMap = todoMsgTagList.stream().collect(Collectors.toMap(TodoMsgTag::getId, value -> value));
        for (TodoMessage record : todoMessageList) {
            record.setTodoViewUseOldLogic(msgHubSharedConfig.isTodoViewUseOldLogic());
            // HashMap.get(null) returns null, so a row with a null tag also falls into the else
            // branch below and can become a virtual summary when its viewType is not ITEM.
            TodoMsgTag todoMsgTag = tagMap.get(record.getTag());
            if (todoMsgTag != null) {
                // The single-member check only applies to rows with a real tag. A count equal to 1
                // shows the row as a plain item without replacing its content.
                if (Util.compare2(record.getTagViewCount(), 1) == 0) {
                    record.setTagView(false);
                    record.setTagFlag(false);
                    continue;
                }
                record.setTagFlag(true);
                record.setTagView(true);
                if (replaceContent) {
                    // 替换为tag详情中记录的内容
                    record.setContent(todoMsgTag.getContent());
                }
            } else {
                // compare2 against "ITEM" decides between a virtual summary row and a plain item.
                // Summary rows lose their title and end time, and their content becomes the
                // localized period title.
                if (Util.compare2(record.getViewType(), "ITEM") != 0) {
                    record.setTagView(true);
                    record.setTagFlag(true);
                    // buildSummaryTitle parses the formatted create time with the yyyy-MM-dd
                    // HH:mm:ss pattern, so Util.formatTime must produce that exact layout or
                    // parsing throws.
                    ViewId summaryView = buildSummaryTitle(Util.formatTime(record.getCreateTime()), record.getViewType(), record.getGroupKey(), record.getCategory(), locale);
                    record.setTitle(null);
                    record.setContent(summaryView.getCustomGroupTitle());
                    record.setTagIdIsVirtual(true);
                    // 存入redis中
                    long ctxId = createCtxId(redisOperations, "todo:ctx:v1:"
                            , JSONAccessor.impl().format(summaryView), Duration.ofMinutes(10), 60);
                    record.setTag(ctxId);
                    record.setEndTime(null);
                } else {
                    record.setTagView(false);
                    record.setTagFlag(false);
                }
            }
        }
    }

    /**
     * A single SecureRandom is shared by all calls; the JDK documents SecureRandom as usable from
     * concurrent threads.
     */
    private static final SecureRandom RND = new SecureRandom();

    /**
     * 创建任务代办摘要时, 把摘要内容存入redis中
     *
     * @param redis     redis连接
     * @param keyPrefix key前缀
     * @param json      需要被存入的加工JSON数据
     * @param ttl       过期时间
     * @param maxRetry  最大重试次数
     * @return 返回生成的随机id
     */
    public static long createCtxId(RedisOperations<String, String> redis,
                                   String keyPrefix,
                                   String json,
                                   Duration ttl,
                                   int maxRetry) {

        // The arguments are checked before any Redis call. A null argument throws
        // NullPointerException, and a zero or negative ttl or a non-positive maxRetry throws
        // IllegalArgumentException.
        Objects.requireNonNull(redis, "redis");
        Objects.requireNonNull(keyPrefix, "keyPrefix");
        Objects.requireNonNull(json, "json");
        Objects.requireNonNull(ttl, "ttl");
        if (ttl.isZero() || ttl.isNegative()) {
            throw new IllegalArgumentException("ttl must be > 0");
        }
        if (maxRetry <= 0) {
            throw new IllegalArgumentException("maxRetry must be > 0");
        }

        ValueOperations<String, String> ops = redis.opsForValue();

        for (int i = 0; i < maxRetry; i++) {
            // Masking with Long.MAX_VALUE clears the sign bit. For example, -5 becomes
            // 9223372036854775803, so ids and keys never carry a minus sign.
            long id = RND.nextLong() & Long.MAX_VALUE; // make non-negative
            String key = keyPrefix + id;

            // setIfAbsent with a ttl writes the key and its expiry in one atomic call and returns
            // true only if the key was new. A collision or a null reply moves on to another random
            // id.
            Boolean ok = ops.setIfAbsent(key, json, ttl);
            if (Boolean.TRUE.equals(ok)) {
                log.info(key + " (redis) ok , id: " + id);
                return id;
            }
        }
        // This is reached only after maxRetry consecutive attempts all failed to claim a fresh
        // key.
        throw new IllegalStateException("Failed to allocate ctxId after " + maxRetry + " retries");
    }

    /**
     * 根据 ctxId 和 key 取出之前存进 Redis 的 JSON 字符串
     *
     * @param redis     RedisOperations<String,String>
     * @param keyPrefix 你创建时用的 keyPrefix
     * @param ctxId     生成时返回的随机 ID
     * @return JSON 字符串，若不存在则返回 null
     */
    public static String getCtxJson(RedisOperations<String, String> redis,
                                    String keyPrefix,
                                    long ctxId) {

        Objects.requireNonNull(redis, "redis");
        Objects.requireNonNull(keyPrefix, "keyPrefix");

        // The key is built exactly as in createCtxId. The result is null once the TTL has passed
        // or if no value was ever stored.
        String key = keyPrefix + ctxId;
        ValueOperations<String, String> ops = redis.opsForValue();
        return ops.get(key);
    }

    /**
     * 创建 代办摘要标题
     *
     * @param timeStr   创建时间
     * @param viewType  视图类型
     * @param groupKey  分组键
     * @param category  分类
     * @param locale    客户端语言环境
     * @return 带标题和起止时间的视图标识
     */
    public ViewId buildSummaryTitle(String timeStr, String viewType, String groupKey, String category, Locale locale) {
        // timeStr must parse with this pattern, otherwise DateTimeParseException is thrown.
        // viewType must be non-null, and groupKey too when viewType is TIME_GROUP. Only the date
        // part of the creation time is used.
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDate d = LocalDateTime.parse(timeStr, fmt).toLocalDate();// 解析、 可能会丢失 时间精度
        LocalDate today = LocalDate.now();     // 今天
        LocalDate monthAgo = today.minusMonths(1); //当天之前一个月
        //  构造 ViewId 对象
        ViewId viewId = new ViewId();
        viewId.setGroupKey(groupKey);
        viewId.setCategory(category);
        viewId.setViewType(viewType);
        DateTimeFormatter rangeFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        //  今天
        if (viewType.equals("TIME_GROUP") && groupKey.contains("today")) {
            viewId.setCustomGroupTitle(messageSource.getMessage("todoMsg.today", null, locale));
            viewId.setStartTime(LocalDate.now().atTime(LocalTime.of(0, 0, 0)).format(rangeFmt));
            viewId.setEndTime(LocalDate.now().atTime(LocalTime.of(23, 59, 59)).format(rangeFmt));
            return viewId;
        }
        //  按月分组的时间组：取 d 所在月份
        if (viewType.equals("TIME_GROUP") && groupKey.contains("month")) {
            LocalDate monthStart = d.withDayOfMonth(1);
            LocalDate monthEnd = d.withDayOfMonth(d.lengthOfMonth());
            // The localized month message is used as a String.format pattern and receives d's
            // month number. The range covers the first day 00:00:00 through the last day 23:59:59
            // of that month.
            viewId.setCustomGroupTitle(String.format(messageSource.getMessage("todoMsg.month", null, locale), d.getMonthValue()));
            //  格式化为当月起止时间
            viewId.setStartTime(monthStart.atTime(LocalTime.of(0, 0, 0)).format(rangeFmt));
            viewId.setEndTime(monthEnd.atTime(LocalTime.of(23, 59, 59)).format(rangeFmt));
            return viewId;
        }
        // 一个月内 ：用“周”
        // “紧邻7天”的自然周：从 d 出发，向前或向后最多各跨 6 天就到达周起始/周结束
        if (!d.isBefore(monthAgo)) {
            //  一个月内
            LocalDate monthStart = d.withDayOfMonth(1);
            LocalDate monthEnd = d.withDayOfMonth(d.lengthOfMonth());

            // ① 找到“d”所在自然周的起止日（周⼀为周⾸）
            int dow = d.getDayOfWeek().getValue();          // 周⼀=1 … 周⽇=7
            // For a Wednesday (dow 3) the natural week runs from 2 days before d to 4 days after.
            // For a Monday (dow 1) it starts on d itself.
            LocalDate naturalWeekStart = d.minusDays(dow - 1); // 该周周⼀
            LocalDate naturalWeekEnd = d.plusDays(7 - dow);  // 该周周⽇

            // Both week ends are clipped to d's own month. For example, a Thursday that falls on
            // the 2nd would start its natural week three days earlier in the previous month, so
            // weekStart becomes the 1st.
            LocalDate weekStart = naturalWeekStart.isBefore(monthStart)
                    ? monthStart
                    : naturalWeekStart;
            LocalDate weekEnd = naturalWeekEnd.isAfter(monthEnd)
                    ? monthEnd
                    : naturalWeekEnd;

            // ③ 关键：如果 weekEnd 落在“今天”或“未来”，就退到昨天
            LocalDate yesterday = today.minusDays(1);
            if (weekEnd.isAfter(yesterday)) {
                weekEnd = yesterday;
            }
            // The week message pattern receives four numbers in order: start month, start day, end
            // month, end day.
            viewId.setCustomGroupTitle(String.format(messageSource.getMessage("todoMsg.week", null, locale), weekStart.getMonthValue(), weekStart.getDayOfMonth(), weekEnd.getMonthValue(), weekEnd.getDayOfMonth()));
            viewId.setStartTime(weekStart.atTime(LocalTime.of(0, 0, 0)).format(rangeFmt));
            viewId.setEndTime(weekEnd.atTime(LocalTime.of(23, 59, 59)).format(rangeFmt));
        } else {
            //  超过一个月：取 d 所在月份的起止日
            LocalDate monthStart = d.withDayOfMonth(1);
            LocalDate monthEnd = d.withDayOfMonth(d.lengthOfMonth());
            viewId.setCustomGroupTitle(String.format(messageSource.getMessage("todoMsg.month", null, locale), d.getMonthValue()));
            //  格式化为当月起止时间
            viewId.setStartTime(monthStart.atTime(LocalTime.of(0, 0, 0)).format(rangeFmt));
            viewId.setEndTime(monthEnd.atTime(LocalTime.of(23, 59, 59)).format(rangeFmt));
        }
        return viewId;
    }

    @Override
    public IPage<TodoMessage> extendTodoMessagesGroup(Integer userId, Integer enterpriseId, Integer pageNumber, Integer pageSize, List<String> categoryList,
                                                      Integer isExecutor, String sort, String endTimeStart, String endTimeEnd, Integer status, Integer isRecommend,
                                                      String createTimeStart, String createTimeEnd, Long tag, boolean virtualTag) {
        // Expands one group into its member rows. Status 1 reads history; otherwise status goes to
        // the active-table query. virtualTag is passed as 1 or null so the mapper SQL can test for
        // null.
        if (status != null && status == 1) {
            // 已完成数据
            Page<TodoMessage> page = new Page<>(pageNumber, pageSize);
            return todoMessageMapper.extendCompleteTodoMessagesGroup(page, userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd, tag, virtualTag ? 1 : null);
        } else {
            // 未完成 和 过期的
            Page<TodoMessage> page = new Page<>(pageNumber, pageSize);
            return todoMessageMapper.extendTodoMessagesGroup(page, userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd,
                    createTimeStart, createTimeEnd, tag, status, virtualTag ? 1 : null);
        }
    }

    @Override
    public IPage<TodoMessage> extendDayTodoMessagesGroup(Integer userId, Integer pageNumber, Integer pageSize, String sort, Long tag,
                                                         String category, boolean tagIdIsVirtual, String createTimeStr) {
        Page<TodoMessage> page = new Page<>(pageNumber, pageSize);
        // A real tag needs a tag id, and a virtual tag needs both a category and a creation-time
        // string. If either requirement fails, the empty page is returned without a query.
        if ((!tagIdIsVirtual && tag == null) || (tagIdIsVirtual && (Util.isEmpty(category) || Util.isEmpty(createTimeStr)))) {
            return page;
        }
        return todoMessageMapper.extendDayTodoMessagesGroup(page, userId, sort, tag, category, tagIdIsVirtual, createTimeStr);
    }

    @Override
    public int countExtendTodoMessagesGroup(Integer userId, Integer enterpriseId, Integer pageNumber, Integer pageSize, List<String> categoryList, Integer isExecutor, String sort, String endTimeStart, String endTimeEnd, Integer status, Integer isRecommend, String createTimeStart, String createTimeEnd, Long tag, boolean virtualTag) {
        // Count counterpart of extendTodoMessagesGroup, with the same history-or-active choice and
        // the same 1-or-null virtualTag encoding.
        if (status != null && status == 1) {
            // 已完成数据
            return todoMessageMapper.countExtendCompleteTodoMessagesGroup(userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd, tag, virtualTag ? 1 : null);
        } else {
            return todoMessageMapper.countExtendTodoMessagesGroup(userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd, tag, status, virtualTag ? 1 : null);
        }
    }

    /**
     * 按时间范围获取未完成待办
     */
    @Override
    public List<TodoMessage> getTodoMessagesByTime(Integer userId, Integer enterpriseId, String startTime, String endTime) {
        // Delegates with withTag false.
        return getTodoMessagesByTime(userId, enterpriseId, startTime, endTime, false);
    }

    @Override
    public List<TodoMessage> getTodoMessagesByTime(Integer userId, Integer enterpriseId, String startTime, String endTime, boolean withTag) {
        log.info("getTodoMessagesByTime start, userId: {}, enterpriseId: {}, startTime: {}, endTime: {}, withTag: {}",
                userId, enterpriseId, startTime, endTime, withTag);
        List<TodoMessage> list = todoMessageMapper.getTodoMessagesByTime(userId, enterpriseId, startTime, endTime, withTag);
        log.info("getTodoMessagesByTime end, userId: {}, enterpriseId: {}, startTime: {}, endTime: {}, withTag: {}, size: {}",
                userId, enterpriseId, startTime, endTime, withTag, Util.isEmpty(list) ? 0 : list.size());
        return list;
    }

    @Override
    public List<TodoMessage> getCompleteTodoMessagesByTime(Integer userId, Integer enterpriseId, String startTime, String endTime) {
        // Delegates with withTag false.
        return getCompleteTodoMessagesByTime(userId, enterpriseId, startTime, endTime, false);
    }

    @Override
    public List<TodoMessage> getCompleteTodoMessagesByTime(Integer userId, Integer enterpriseId, String startTime, String endTime, boolean withTag) {
        log.info("getCompleteTodoMessagesByTime start, userId: {}, enterpriseId: {}, startTime: {}, endTime: {}, withTag: {}",
                userId, enterpriseId, startTime, endTime, withTag);
        List<TodoMessage> list = todoMessageMapper.getCompleteTodoMessagesByTime(userId, enterpriseId, startTime, endTime, withTag);
        log.info("getCompleteTodoMessagesByTime end, userId: {}, enterpriseId: {}, startTime: {}, endTime: {}, withTag: {}, size: {}",
                userId, enterpriseId, startTime, endTime, withTag, Util.isEmpty(list) ? 0 : list.size());
        return list;
    }

    @Override
    public List<TodoMessage> groupTodoMessagesInDay(List<TodoMessage> todoMessageList, Locale locale) {
        return groupTodoMessagesInDay(todoMessageList, locale, false, null);
    }

    @Override
    public List<TodoMessage> groupTodoMessagesInDay(List<TodoMessage> todoMessageList, Locale locale, boolean tagAlreadyLoaded) {
        return groupTodoMessagesInDay(todoMessageList, locale, tagAlreadyLoaded, null);
    }

    @Override
    public List<TodoMessage> groupTodoMessagesInDay(List<TodoMessage> todoMessageList, Locale locale, boolean tagAlreadyLoaded, LocalDate groupDate) {
        /* ---------- 0. 基础校验 ---------- */
        if (Util.isEmpty(todoMessageList)) {
            log.info("groupTodoMessagesInDay skip empty list, locale: {}", locale);
            // Null or empty input is returned as is, whichever of the two it is.
            return todoMessageList;
        }
        log.info("groupTodoMessagesInDay start, sourceSize: {}, locale: {}, oldLogic: {}, tagAlreadyLoaded: {}",
                todoMessageList.size(), locale,
                msgHubSharedConfig.isTodoViewUseOldLogic(), tagAlreadyLoaded);

        // Each row's position in the input is recorded by object identity, so two rows that
        // compare equal still keep separate positions. Group rows are later sorted by these
        // positions.
        Map<TodoMessage, Integer> orderMap = new IdentityHashMap<>();
        for (int i = 0; i < todoMessageList.size(); i++) {
            orderMap.put(todoMessageList.get(i), i);
        }

        /* ---------- 1. 批量预拉取标签 ---------- */
        List<Long> tagIds = tagAlreadyLoaded
                ? new ArrayList<>()
                : todoMessageList.stream()
                .filter(m -> Util.isEmpty(m.getTagContent()))
                .map(TodoMessage::getTag)
                .filter(Objects::nonNull)
                .distinct()
                .toList();
        log.info("groupTodoMessagesInDay tag scan done, sourceSize: {}, distinctTagSize: {}, tags: {}",
                todoMessageList.size(), tagIds.size(), tagIds);

        // tagIds holds the distinct tags of rows whose tagContent is empty. With tagAlreadyLoaded
        // true it is empty, the tag table is not queried, and group content can only come from
        // tagContent already on the rows.
        Map<Long, TodoMsgTag> tagMap = new HashMap<>();
        if (Util.isNotEmpty(tagIds)) {
            log.info("groupTodoMessagesInDay query tag table start, distinctTagSize: {}", tagIds.size());
            List<TodoMsgTag> todoMsgTagList = todoMsgTagMapper.selectList(
                    new LambdaQueryWrapper<>(TodoMsgTag.class).in(TodoMsgTag::getId, tagIds));
            if (Util.isNotEmpty(todoMsgTagList)) {
                tagMap = todoMsgTagList.stream()
                        .collect(Collectors.toMap(TodoMsgTag::getId, v -> v));
            }
            log.info("groupTodoMessagesInDay query tag table end, requestedTagSize: {}, hitTagSize: {}",
                    tagIds.size(), tagMap.size());
        } else {
            log.info("groupTodoMessagesInDay no tags found in source list");
        }

        /* ---------- 2. 按「分类+标签」分组，无标签时按分类分组 ---------- */
        Map<String, List<TodoMessage>> tagGroups = new LinkedHashMap<>();
        // Both maps are LinkedHashMaps, so groups keep the order in which their first member
        // appears. The final sort still reorders the output by original position.
        Map<String, List<TodoMessage>> plainGroups = new LinkedHashMap<>();
        for (TodoMessage m : todoMessageList) {
            m.setTodoViewUseOldLogic(msgHubSharedConfig.isTodoViewUseOldLogic());
            // A null tag sends a row into the plain group of its category. A tagged row is keyed
            // by category and tag, so the same tag under two categories forms two groups.
            if (m.getTag() == null) {
                // 🔸 无标签：按分类分组
                m.setTagView(false);
                m.setTagFlag(false);
                String key = "plain:" + m.getCategory();
                plainGroups.computeIfAbsent(key, k -> new ArrayList<>()).add(m);
                log.info("groupTodoMessagesInDay add plain group item, groupKey: {}, id: {}, category: {}, tag: {}, createTime: {}, endTime: {}, reason: {}",
                        key, m.getId(), m.getCategory(), m.getTag(), m.getCreateTime(), m.getEndTime(), "tag_is_null");
            } else {
                // ✅ 有标签：按分类+标签分组
                String key = "tag:" + m.getCategory() + ":" + m.getTag();
                tagGroups.computeIfAbsent(key, k -> new ArrayList<>()).add(m);
                log.info("groupTodoMessagesInDay add tag group item, groupKey: {}, id: {}, category: {}, tag: {}, createTime: {}, endTime: {}",
                        key, m.getId(), m.getCategory(), m.getTag(), m.getCreateTime(), m.getEndTime());
            }
        }

        // A tag group with one member is moved into its category's plain group and marked as an
        // item. It also stays in tagGroups, where step 3 skips it.
        for (List<TodoMessage> group : tagGroups.values()) {
            if (group.size() != 1) {
                continue;
            }
            TodoMessage item = group.get(0);
            item.setTagView(false);
            item.setTagFlag(false);
            String key = "plain:" + item.getCategory();
            plainGroups.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
            log.info("groupTodoMessagesInDay single tag item fallback to plain group, id: {}, category: {}, tag: {}, groupKey: {}",
                    item.getId(), item.getCategory(), item.getTag(), key);
        }

        // ✅ 分类内数量超过阈值时只展示最新一条，其余折叠到 tagViewCount
        List<TodoMessage> itemList = new ArrayList<>();
        Map<TodoMessage, Integer> plainOrderMap = new IdentityHashMap<>();
        // A negative config value is clamped to 0. At 0, every non-empty plain group is collapsed
        // into one summary row.
        int dailyTodoUngroupedMaxCount = Math.max(0, msgHubSharedConfig.getDailyTodoUngroupedMaxCount());
        // Example with a threshold of 2 and input A(X), B(X,7), C(X,7), D(Y), E(X,9), F(X) at
        // positions 0 to 5. plain:X becomes A,F,E with size 3, so it collapses at position 0. D
        // stays an item at 3, and the X:7 tag group sits at 1.
        Random random = new Random();
        for (Map.Entry<String, List<TodoMessage>> entry : plainGroups.entrySet()) {
            List<TodoMessage> group = entry.getValue();

            // 少于等于阈值的分类独立成条，不做折叠
            if (group.size() <= dailyTodoUngroupedMaxCount) {
                for (TodoMessage item : group) {
                    item.setTagView(false);
                    item.setTagFlag(false);
                    itemList.add(item);
                    plainOrderMap.put(item, orderMap.get(item));
                }
                log.info("groupTodoMessagesInDay plain group not aggregated, groupKey: {}, groupSize: {}, category: {}, maxCount: {}",
                        entry.getKey(), group.size(), group.get(0).getCategory(), dailyTodoUngroupedMaxCount);
                continue;
            }

            // "Latest" means the largest createTime, with ties broken by the largest id.
            // nullsFirst ranks null as smallest, so rows that have a timestamp win. The orElse is
            // never used because the group is not empty.
            TodoMessage latestSourceItem = group.stream()
                    .max(Comparator.<TodoMessage, LocalDateTime>comparing(
                            TodoMessage::getCreateTime,
                            Comparator.nullsFirst(Comparator.naturalOrder())
                    ).thenComparing(
                            TodoMessage::getId,
                            Comparator.nullsFirst(Comparator.naturalOrder())
                    ))
                    .orElse(group.get(0));

            // The summary is a copy, so the source rows are not modified. The copy keeps the
            // latest row's id until the final step clears it.
            TodoMessage latestItem = new TodoMessage();
            BeanUtils.copyProperties(latestSourceItem, latestItem);
            latestItem.setTagView(true);
            latestItem.setTagFlag(true);
            latestItem.setTagViewCount(group.size());
            latestItem.setViewType("CATEGORY_GROUP");
            latestItem.setGroupKey(entry.getKey());
            latestItem.setTagIdIsVirtual(true);
            // nextLong(origin, bound) draws from Integer.MAX_VALUE inclusive up to Long.MAX_VALUE
            // exclusive, so the virtual tag is always larger than any int value. Unlike setTag0V2,
            // this id is not stored in Redis.
            latestItem.setTag(random.nextLong(Integer.MAX_VALUE, Long.MAX_VALUE));
            String summaryTitle = buildDailyVirtualGroupTitle(groupDate, locale);
            latestItem.setContent(summaryTitle);
            itemList.add(latestItem);
            // A collapsed group is placed at the earliest input position among its members.
            plainOrderMap.put(latestItem, group.stream()
                    .map(orderMap::get)
                    .filter(Objects::nonNull)
                    .min(Integer::compareTo)
                    .orElse(0));
            log.info("groupTodoMessagesInDay aggregated plain group by latest item, groupKey: {}, groupSize: {}, latestId: {}, category: {}, maxCount: {}",
                    entry.getKey(), group.size(), latestItem.getId(), latestItem.getCategory(), dailyTodoUngroupedMaxCount);
        }
        log.info("groupTodoMessagesInDay split done, tagGroupSize: {}, plainGroupSize: {}, plainItemSize: {}",
                tagGroups.size(), plainGroups.size(), itemList.size());

        /* ---------- 3. 聚合有标签的分组，生成代表记录 ---------- */
        List<TodoMessage> result = new ArrayList<>();
        Map<TodoMessage, Integer> resultOrderMap = new IdentityHashMap<>();
        // Tag groups of two or more are represented by their latest member. Unlike plain summaries
        // this is the original row, changed in place rather than copied.
        for (List<TodoMessage> g : tagGroups.values()) {
            if (g.size() == 1) {
                continue; // ✅ 唯一标签项不再单独成组
            }
            // 以最新一条待办项作为视图展示数据来源
            TodoMessage view = g.stream()
                    .max(Comparator.<TodoMessage, LocalDateTime>comparing(
                            TodoMessage::getCreateTime,
                            Comparator.nullsFirst(Comparator.naturalOrder())
                    ).thenComparing(
                            TodoMessage::getId,
                            Comparator.nullsFirst(Comparator.naturalOrder())
                    ))
                    .orElse(g.get(0));
            view.setTagView(true);
            view.setTagFlag(true);
            view.setTagViewCount(g.size());
            view.setViewType("TAG_GROUP");
            view.setGroupKey("tag:" + view.getCategory() + ":" + view.getTag());

            /* ——使用标签摘要—— */
            String tagContent = view.getTagContent();
            // The row's own tagContent wins. The tag table is consulted only when that is empty
            // and the tag is non-null. If neither source has content, content and groupTitle are
            // left unchanged.
            TodoMsgTag todoMsgTag = (view.getTag() == null || Util.isNotEmpty(tagContent))
                    ? null : tagMap.get(view.getTag());
            if (Util.isEmpty(tagContent) && todoMsgTag != null) {
                tagContent = todoMsgTag.getContent();
            }
            if (Util.isNotEmpty(tagContent)) {
                view.setContent(tagContent);
                // groupTitle joins category and tag content, for example category X with content
                // "Review" gives "X - Review".
                view.setGroupTitle(view.getCategory() + " - " + tagContent);
            }
            result.add(view);
            resultOrderMap.put(view, g.stream()
                    .map(orderMap::get)
                    .filter(Objects::nonNull)
                    .min(Integer::compareTo)
                    .orElse(0));
            log.info("groupTodoMessagesInDay aggregated tag group, groupKey: {}, viewId: {}, category: {}, tag: {}, groupSize: {}, title: {}, content: {}",
                    view.getGroupKey(), view.getId(), view.getCategory(), view.getTag(), g.size(), view.getGroupTitle(), view.getContent());
        }

        // ✅ 将“分类独立成条数据”合并到返回结果中，满足“每个分类至少显示一条，且展示最新一条”
        result.addAll(itemList);
        for (TodoMessage item : itemList) {
            // Plain items and collapsed summaries both take their position from plainOrderMap,
            // falling back to their own input position.
            resultOrderMap.put(item, plainOrderMap.getOrDefault(item, orderMap.get(item)));
        }

        // List.sort is stable, and any row without a recorded position sorts last through
        // Integer.MAX_VALUE.
        result.sort((a, b) -> Integer.compare(
                resultOrderMap.getOrDefault(a, Integer.MAX_VALUE),
                resultOrderMap.getOrDefault(b, Integer.MAX_VALUE)));

        /* ---------- 4. 封装扩展字段等 ---------- */
        setExtInfo(result);
        result.stream().filter(TodoMessage::isTagView).forEach(msg -> msg.setId(null));
        long tagViewCount = result.stream().filter(TodoMessage::isTagView).count();
        long itemViewCount = result.size() - tagViewCount;
        log.info("groupTodoMessagesInDay end, sourceSize: {}, resultSize: {}, tagViewCount: {}, itemViewCount: {}",
                todoMessageList.size(), result.size(), tagViewCount, itemViewCount);
        return result;
    }

    private String buildDailyVirtualGroupTitle(LocalDate groupDate, Locale locale) {
        // A null groupDate means today. Only today's title goes through the message source, with a
        // built-in Chinese default. Other dates use a fixed Chinese month-and-day pattern
        // regardless of locale.
        LocalDate date = groupDate == null ? LocalDate.now() : groupDate;
        if (date.isEqual(LocalDate.now())) {
            return messageSource.getMessage("todoMsg.today", null, "今日接收的待办汇总", locale);
        }
        return String.format("%d月%d日接收的待办汇总", date.getMonthValue(), date.getDayOfMonth());
    }

    @Override
    public TodoMessage getTodoMessageById(Long id) {
        // A null id returns null without a query.
        if (id == null) {
            return null;
        }
        return todoMessageMapper.selectById(id);
    }

    @Override
    public TodoMessageHistory getCompleteTodoMessageById(Long id) {
        if (id == null) {
            return null;
        }
        return todoMessageHistoryMapper.selectById(id);
    }

    @Override
    public List<TodoMessage> batchGetTodoMessageById(List<Long> idList) {
        // A null or empty id list returns a fresh empty list without querying the active table.
        if (CollectionUtils.isEmpty(idList)) {
            return Lists.newArrayList();
        }
        return todoMessageMapper.selectBatchIds(idList);
    }

    @Override
    public List<TodoMessageHistory> batchGetCompleteTodoMessageById(List<Long> idList) {
        // A null or empty id list returns a fresh empty list without querying the history table.
        if (CollectionUtils.isEmpty(idList)) {
            return Lists.newArrayList();
        }
        return todoMessageHistoryMapper.selectBatchIds(idList);
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public TodoMsgService.TodoMsgCompleteResult completeTodoMessage(String objectType, Integer objectId, String objectIds,
                                                                    Integer subId, Integer srcUserId, List<Integer> completeUserIdList, boolean deleteOtherUser, boolean deleteMsgFlag, Consumer<LambdaQueryWrapper<TodoMessage>> consumer) {
        TodoMsgService.TodoMsgCompleteResult todoMsgCompleteResult = new TodoMsgService.TodoMsgCompleteResult();
        List<Long> completedTodoMsgIdList = new ArrayList<>();
        List<Long> deltetedTodoMsgIdList = new ArrayList<>();

        List<TodoMessage> allMsgList = new ArrayList<>();

        // Example: link L has executor rows for users 1 and 2 and a cc row for user 3.
        // completeUserIdList [1] deletes user 2's row, completes user 1's, and then sweeps user
        // 3's cc row into history. An empty completeUserIdList deletes every executor row before
        // the completion query runs.
        if (deleteOtherUser) {
            LambdaQueryWrapper<TodoMessage> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(TodoMessage::getObjectType, objectType);
            if (objectId != null) {
                queryWrapper.eq(TodoMessage::getObjectId, objectId);
            }
            if (Util.isNotEmpty(objectIds)) {
                queryWrapper.eq(TodoMessage::getObjectIds, objectIds);
            }
            if (subId != null) {
                queryWrapper.eq(TodoMessage::getSubId, subId);
            }
            if (srcUserId != null) {
                queryWrapper.eq(TodoMessage::getSrcUserId, srcUserId);
            }
            queryWrapper.eq(TodoMessage::getIsExecutor, 1);
            if (Util.isNotEmpty(completeUserIdList)) {
                queryWrapper.notIn(TodoMessage::getTargetUserId, completeUserIdList);
            }

            // The caller's consumer is applied to both the delete query and the completion query,
            // so any extra condition narrows both.
            if (consumer != null) {
                consumer.accept(queryWrapper);
            }
            List<TodoMessage> deleteList = todoMessageMapper.selectList(queryWrapper);
            if (Util.isNotEmpty(deleteList)) {
                deleteList.forEach(msg -> msg.setDeleteTime(LocalDateTime.now()));
                // The backup is written before the delete, so every removed row has already been
                // copied once both statements succeed.
                todoMessageMapper.batchSaveTodoMessagesDelByObject(deleteList); // 备份
                todoMessageMapper.deleteBatchIds(deleteList.stream().map(TodoMessage::getId).toList()); // 删除
                allMsgList.addAll(deleteList);
                deleteList.forEach(msg -> deltetedTodoMsgIdList.add(msg.getId()));
            }
        }

        LambdaQueryWrapper<TodoMessage> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(TodoMessage::getObjectType, objectType);
        if (objectId != null) {
            queryWrapper.eq(TodoMessage::getObjectId, objectId);
        }
        if (Util.isNotEmpty(objectIds)) {
            queryWrapper.eq(TodoMessage::getObjectIds, objectIds);
        }
        if (subId != null) {
            queryWrapper.eq(TodoMessage::getSubId, subId);
        }
        if (srcUserId != null) {
            queryWrapper.eq(TodoMessage::getSrcUserId, srcUserId);
        }
        if (Util.isNotEmpty(completeUserIdList)) {
            queryWrapper.in(TodoMessage::getTargetUserId, completeUserIdList);
        }
        if (consumer != null) {
            consumer.accept(queryWrapper);
        }
        // This query has no isExecutor filter, so executor and cc rows of the listed users are
        // completed together.
        List<TodoMessage> list = todoMessageMapper.selectList(queryWrapper);
        if (Util.isNotEmpty(list)) {
            for (TodoMessage todoMessage : list) {
                todoMessage.setStatus(1);
                todoMessage.setCompleteTime(LocalDateTime.now());
            }
            todoMessageMapper.batchSaveTodoMessagesHistoryByObject(list);
            todoMessageMapper.deleteBatchIds(list.stream().map(TodoMessage::getId).toList());
            List<TodoMessage> waitList = new ArrayList<>();
            // The Set dedups linkIds so each link is checked only once. The check runs after the
            // delete above, within the same transaction.
            Set<Long> linkIdList = list.stream().map(TodoMessage::getLinkId).filter(Objects::nonNull).collect(Collectors.toSet());
            for (Long linkId : linkIdList) {
                List<TodoMessage> todoMessageList = waitMove2History(linkId);
                if (Util.isNotEmpty(todoMessageList)) {
                    waitList.addAll(todoMessageList);
                }
            }
            if (Util.isNotEmpty(waitList)) {
                // Swept rows get a delete time but go to the history table, not the deletion
                // backup, and keep the status they had.
                waitList.forEach(msg -> msg.setDeleteTime(LocalDateTime.now()));
                todoMessageMapper.batchSaveTodoMessagesHistoryByObject(waitList);
                todoMessageMapper.deleteBatchIds(waitList.stream().map(TodoMessage::getId).toList());
                list.addAll(waitList);
            }
            allMsgList.addAll(list);
            list.forEach(msg -> completedTodoMsgIdList.add(msg.getId()));
        }
        todoMsgCompleteResult.setCompletedTodoMsgIdList(completedTodoMsgIdList);
        todoMsgCompleteResult.setDeltetedTodoMsgIdList(deltetedTodoMsgIdList);
        todoMsgCompleteResult.setUserIdList(allMsgList.stream().map(TodoMessage::getTargetUserId).distinct().toList());
        todoMsgCompleteResult.setTodoMsgIdList(allMsgList.stream().map(TodoMessage::getId).toList());
        todoMsgCompleteResult.setLinkIdList(allMsgList.stream().map(TodoMessage::getLinkId).filter(Objects::nonNull).distinct().toList());
        return todoMsgCompleteResult;
    }

    // 同一 linkId 下已无执行人待办时，返回剩余待办以便一并移入历史；否则返回空列表
    private List<TodoMessage> waitMove2History(long linkId) {
        // Every row still in the active table for this link is read. A single executor row returns
        // an empty list, so cc rows stay. A link with no rows left also yields an empty list.
        List<TodoMessage> todoMessageList = todoMessageMapper.selectList(new LambdaQueryWrapper<>(TodoMessage.class)
                .eq(TodoMessage::getLinkId, linkId));
        for (TodoMessage todoMessage : todoMessageList) {
            if (Util.compare2(todoMessage.getIsExecutor(), 1) == 0) {
                return new ArrayList<>();
            }
        }
        return todoMessageList;
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public boolean completeTodoMessage(Long todoMessageId) {
        if (todoMessageId == null) {
            return false;
        }
        TodoMessage todoMessage = getTodoMessageById(todoMessageId);
        if (todoMessage == null) {
            return false;
        }
        todoMessage.setStatus(1);
        try {
            todoMessage.setCompleteTime(LocalDateTime.now());
            todoMessageMapper.batchSaveTodoMessagesHistoryByObject(List.of(todoMessage));
            todoMessageMapper.deleteById(todoMessageId);
            List<TodoMessage> waitList = new ArrayList<>();
            if (todoMessage.getLinkId() != null) {
                List<TodoMessage> todoMessageList = waitMove2History(todoMessage.getLinkId());
                if (Util.isNotEmpty(todoMessageList)) {
                    waitList.addAll(todoMessageList);
                }
            }
            if (Util.isNotEmpty(waitList)) {
                todoMessageMapper.batchSaveTodoMessagesHistoryByObject(waitList);
                todoMessageMapper.deleteBatchIds(waitList.stream().map(TodoMessage::getId).toList());
            }
            return true;
        } catch (Exception e) {
            log.error("completeTodoMessage error", e);
            // false is answered, so the rows written so far are rolled back here
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public boolean batchCompleteTodoMessage(List<Long> todoMessageListId) {
        // Ids with no active row are skipped silently. Completed rows and swept link rows each get
        // an UPDATE event for their target user.
        if (Util.isEmpty(todoMessageListId)) {
            return false;
        }
        try {
            List<TodoMessage> list = batchGetTodoMessageById(todoMessageListId);
            for (TodoMessage todoMessage : list) {
                todoMessage.setStatus(1);
                todoMessage.setCompleteTime(LocalDateTime.now());
            }
            todoMessageMapper.batchSaveTodoMessagesHistoryByObject(list);
            todoMessageMapper.deleteBatchIds(list.stream().map(TodoMessage::getId).toList());

            List<TodoMessage> waitList = new ArrayList<>();
            Set<Long> linkIdList = list.stream().map(TodoMessage::getLinkId).filter(Objects::nonNull).collect(Collectors.toSet());
            for (Long linkId : linkIdList) {
                List<TodoMessage> todoMessageList = waitMove2History(linkId);
                if (Util.isNotEmpty(todoMessageList)) {
                    waitList.addAll(todoMessageList);
                }
            }
            if (Util.isNotEmpty(waitList)) {
                todoMessageMapper.batchSaveTodoMessagesHistoryByObject(waitList);
                todoMessageMapper.deleteBatchIds(waitList.stream().map(TodoMessage::getId).toList());
                list.addAll(waitList);
            }

            for (TodoMessage todoMessage : list) {
                userEventNotify.notifyUserOnTodoMsg(todoMessage.getTargetUserId(), todoMessage.getEnterpriseId(), todoMessage.getId(), UserEventNotify.Operation.UPDATE);
            }
            return true;
        } catch (Exception e) {
            log.error("batchCompleteTodoMessage error", e);
            // false is answered, so the rows written so far are rolled back here
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public TodoMsgService.TodoMsgDeleteResult deleteTodoMessageIf4Optimize0(String objectType, Integer objectId,
                                                                            String objectIds, Integer subId, List<Integer> targetUserIdList, Integer srcUserId, boolean deleteMsgFlag, Long createTimeMsIf4Optimize, Consumer<LambdaQueryWrapper<TodoMessage>> consumer, Integer groupId, Integer createTimeSecIf4OptimizeMinusHours) {
        TodoMsgService.TodoMsgDeleteResult todoMsgDeleteResult = new TodoMsgService.TodoMsgDeleteResult();
        List<Long> linkIdList = new ArrayList<>();
        List<Long> todoMsgIdList = new ArrayList<>();
        List<Integer> userIdList = new ArrayList<>();

        LambdaQueryWrapper<TodoMessage> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(TodoMessage::getObjectType, objectType);
        if (objectId != null) {
            queryWrapper.eq(TodoMessage::getObjectId, objectId);
        }
        if (Util.isNotEmpty(objectIds)) {
            queryWrapper.eq(TodoMessage::getObjectIds, objectIds);
        }
        if (subId != null) {
            queryWrapper.eq(TodoMessage::getSubId, subId);
        }
        if (Util.isNotEmpty(targetUserIdList)) {
            queryWrapper.in(TodoMessage::getTargetUserId, targetUserIdList);
        }
        if (srcUserId != null) {
            queryWrapper.eq(TodoMessage::getSrcUserId, srcUserId);
        }
        if (groupId != null) {
            queryWrapper.eq(TodoMessage::getEnterpriseId, groupId);
        }
        if (createTimeMsIf4Optimize != null) {
            // The epoch milliseconds are read as a local time in Util.GMT_08. Only rows created
            // strictly after createTime minus the window qualify.
            LocalDateTime createTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(createTimeMsIf4Optimize), Util.GMT_08);
            if (createTimeSecIf4OptimizeMinusHours == null) {
                // Without an explicit hour count, the window is the configured hours clamped to at
                // least 1, so a config of 0 still looks back 1 hour. An explicit value is used
                // unclamped, and 0 keeps only rows created after that instant.
                queryWrapper.gt(TodoMessage::getCreateTime,
                        createTime.plusHours(-1 * Math.max(1, msgHubSharedConfig.getTodoMsgCreateTimeHour())));
            } else {
                queryWrapper.gt(TodoMessage::getCreateTime,
                        createTime.minusHours(createTimeSecIf4OptimizeMinusHours));
            }
        }
        if (consumer != null) {
            consumer.accept(queryWrapper);
        }
        List<TodoMessage> list = todoMessageMapper.selectList(queryWrapper);
        if (Util.isEmpty(list)) {
            return todoMsgDeleteResult;
        }
        for (TodoMessage todoMessage : list) {
            todoMessage.setDeleteTime(LocalDateTime.now());
            if (todoMessage.getLinkId() != null) {
                linkIdList.add(todoMessage.getLinkId());
            }
            todoMsgIdList.add(todoMessage.getId());
            userIdList.add(todoMessage.getTargetUserId());
        }
        // Rows are backed up and then deleted. userIdList holds one entry per deleted row, repeats
        // included, while linkIdList is distinct.
        todoMessageMapper.batchSaveTodoMessagesDelByObject(list);
        todoMessageMapper.deleteBatchIds(list.stream().map(TodoMessage::getId).toList());
        todoMsgDeleteResult.setLinkIdList(linkIdList.stream().distinct().filter(Objects::nonNull).toList());
        todoMsgDeleteResult.setTodoMsgIdList(todoMsgIdList);
        todoMsgDeleteResult.setUserIdList(userIdList);
        return todoMsgDeleteResult;
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public long moveCompleteTodoMsg2Delete(List<Long> linkTaskIdList) {
        // Moves every completed row of the given links from history to the deletion backup, and
        // returns how many rows moved, or 0 when none match.
        List<TodoMessageHistory> todoMessageHistoryList = todoMessageHistoryMapper.selectList(
                new LambdaQueryWrapper<>(TodoMessageHistory.class).in(TodoMessageHistory::getLinkId, linkTaskIdList));
        if (Util.isEmpty(todoMessageHistoryList)) {
            return 0;
        }
        for (TodoMessageHistory todoMessageHistory : todoMessageHistoryList) {
            todoMessageHistory.setDeleteTime(LocalDateTime.now());
        }
        todoMessageMapper.save2Del(todoMessageHistoryList);
        todoMessageHistoryMapper.deleteBatchIds(todoMessageHistoryList.stream().map(TodoMessageHistory::getId).toList());
        return todoMessageHistoryList.size();
    }

    /**
     * 按物件更新待办内容和结束时间
     *
     * @param objectType   物件类型
     * @param objectId     物件id
     * @param objectIds    物件ids
     * @param subId        副id, 做预留, 可以不传
     * @param targetUserId 目标用户id
     * @param srcUserId    源用户id
     * @param content      更新内容
     * @param endTime      结束时间
     * @return 始终返回 true
     */
    @Override
    public boolean updateTodoMessagesByObject(String objectType, Integer objectId, String objectIds, Integer subId, Integer targetUserId, Integer srcUserId, String content, String endTime) {
        LambdaQueryWrapper<TodoMessage> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(TodoMessage::getObjectType, objectType);
        if (objectId != null) {
            queryWrapper.eq(TodoMessage::getObjectId, objectId);
        }
        if (StringUtils.isNotBlank(objectIds)) {
            queryWrapper.eq(TodoMessage::getObjectIds, objectIds);
        }
        if (subId != null) {
            queryWrapper.eq(TodoMessage::getSubId, subId);
        }
        if (targetUserId != null) {
            queryWrapper.eq(TodoMessage::getTargetUserId, targetUserId);
        }
        if (srcUserId != null) {
            queryWrapper.eq(TodoMessage::getSrcUserId, srcUserId);
        }
        // Each matching row is updated with its own updateById. A blank content or endTime leaves
        // that field as it was, and endTime is parsed with Util.dateTime.
        List<TodoMessage> list = todoMessageMapper.selectList(queryWrapper);
        if (CollectionUtils.isNotEmpty(list)) {
            for (TodoMessage message : list) {
                if (StringUtils.isNotBlank(content)) {
                    message.setContent(content);
                }
                if (StringUtils.isNotBlank(endTime)) {
                    message.setEndTime(Util.dateTime(endTime));
                }
                todoMessageMapper.updateById(message);
            }
        }
        return true;
    }

    /**
     * Builds an unsaved active row with status 0 for one recipient. createTime defaults to now,
     * and tag is decoded only when tagStr is non-empty. The caller sets linkId and
     * deleteWhenExpired.
     */
    private TodoMessage todoMsg0(TodoMessageTrait.TodoMsgRequestModel todoMsgRequestModel, Integer targetUserId, Integer isExecutor) {
        TodoMessage todoMessage = new TodoMessage();
        todoMessage.setTargetUserId(targetUserId);
        todoMessage.setIsExecutor(isExecutor);
        todoMessage.setEnterpriseId(todoMsgRequestModel.getEnterpriseId());
        todoMessage.setSrcUserId(todoMsgRequestModel.getSrcUserId());
        todoMessage.setCategory(todoMsgRequestModel.getCategory());
        todoMessage.setObjectType(todoMsgRequestModel.getObjectType());
        todoMessage.setObjectId(todoMsgRequestModel.getObjectId());
        todoMessage.setObjectIds(todoMsgRequestModel.getObjectIds());
        todoMessage.setSubId(todoMsgRequestModel.getSubId());
        todoMessage.setDetails(todoMsgRequestModel.getDetails());
        todoMessage.setContent(todoMsgRequestModel.getContent());
        todoMessage.setI18nKey(todoMsgRequestModel.getI18nKey());
        todoMessage.setI18nParam(todoMsgRequestModel.getI18nParam());
        todoMessage.setStatus(0);
        todoMessage.setCanComplete(todoMsgRequestModel.getCanComplete());
        todoMessage.setIsRecommend(todoMsgRequestModel.getIsRecommend());
        todoMessage.setApproveFlag(todoMsgRequestModel.getApproveFlag());
        todoMessage.setTitle(todoMsgRequestModel.getTitle());
        todoMessage.setCreateTime(Optional.ofNullable(todoMsgRequestModel.getCreateTime()).orElse(LocalDateTime.now()));
        todoMessage.setEndTime(todoMsgRequestModel.getEndTime());
        if (Util.isNotEmpty(todoMsgRequestModel.getTagStr())) {
            todoMessage.setTag(TagCodec.decode(todoMsgRequestModel.getTagStr()));
        }
        return todoMessage;
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public List<TodoMsgService.OneTodoMessageSaveResult> saveOneTodoMessage(List<OneTodoMessageSaveRequest> oneTodoMessageSaveRequestList, Function<TodoMessage, TodoMsgExt> sourceGet) {
        Map<Long, TodoMsgService.OneTodoMessageSaveResult> oneTodoMessageSaveResultMap = new LinkedHashMap<>();
        // 1. 组装 TodoMessage
        List<TodoMessage> todoMessageList = new ArrayList<>();
        for (OneTodoMessageSaveRequest oneTodoMessageSaveRequest : oneTodoMessageSaveRequestList) {
            TodoMsgService.OneTodoMessageSaveResult oneTodoMessageSaveResult = new TodoMsgService.OneTodoMessageSaveResult();
            Map<Integer, Long> todoMsgIdMap = new HashMap<>();
            oneTodoMessageSaveResult.setTodoMsgIdMap(todoMsgIdMap);

            // 生成 linkId
            TodoMsgId todoMsgId = new TodoMsgId();
            // The generated id is read back from the entity right after insert and becomes the
            // shared linkId; results are keyed by it.
            todoMsgIdMapper.insert(todoMsgId);
            Long linkId = todoMsgId.getId();
            oneTodoMessageSaveResult.setLinkId(linkId);
            oneTodoMessageSaveResultMap.put(linkId, oneTodoMessageSaveResult);
            for (TodoMessageSaveRequest messageSaveRequest : oneTodoMessageSaveRequest.getTodoMessageSaveRequestList()) {
                TodoMessageTrait.TodoMsgRequestModel todoMsgRequestModel = messageSaveRequest.getTodoMsgRequestModel();
                if (Util.isNotEmpty(todoMsgRequestModel.getTargetUserIdList())) {
                    for (Integer userId : todoMsgRequestModel.getTargetUserIdList()) {
                        TodoMessage todoMessage = todoMsg0(todoMsgRequestModel, userId, 1);
                        todoMessage.setLinkId(linkId);
                        todoMessage.setDeleteWhenExpired(todoMsgRequestModel.isDeleteWhenExpired());
                        todoMessageList.add(todoMessage);
                    }
                }
                if (Util.isNotEmpty(todoMsgRequestModel.getCcUserIdList())) {
                    for (Integer userId : todoMsgRequestModel.getCcUserIdList()) {
                        TodoMessage todoMessage = todoMsg0(todoMsgRequestModel, userId, 0);
                        todoMessage.setLinkId(linkId);
                        todoMessage.setDeleteWhenExpired(todoMsgRequestModel.isDeleteWhenExpired());
                        todoMessageList.add(todoMessage);
                    }
                }
            }
        }
        // 为没有标签的待办分配标签
        for (TodoMessage todoMessage : todoMessageList) {
            if (todoMessage.getTag() == null) {
                todoMessage.setTag(todoMsgTagService.nextTag());
            }
        }
        // 2. 批量写入
        todoMessageMapper.saveBatch(todoMessageList);
        // 3. TodoMsgEventTrace
        todoMessageList.stream().map(msg -> {
            TodoMsgEventTrace todoMsgEventTrace = new TodoMsgEventTrace();
            todoMsgEventTrace.setId(msg.getId());
            return todoMsgEventTrace;
        }).forEach(todoMsgEventTraceMapper::insert);

        if (sourceGet != null) {
            for (TodoMessage todoMessage : todoMessageList) {
                TodoMsgExt todoMsgExt = sourceGet.apply(todoMessage);
                todoMsgExtMapper.insert(todoMsgExt);
            }
        }

        // 4. 定时删除任务
        Map<String, List<Long>> timeGroupIdMap = new HashMap<>();
        for (TodoMessage todoMessage : todoMessageList) {
            Long linkId = todoMessage.getLinkId();
            // Results are keyed by target user. A user listed twice under one link, for example as
            // both target and cc, keeps the id of the row added later.
            oneTodoMessageSaveResultMap.get(linkId).getTodoMsgIdMap().put(todoMessage.getTargetUserId(), todoMessage.getId());
            // Rows that have an end time and deleteWhenExpired are bucketed by their formatted end
            // time. For example, three rows ending in the same second and one ending later produce
            // two delay calls.
            if (todoMessage.getEndTime() != null && todoMessage.isDeleteWhenExpired()) {
                String time = Util.formatTime(todoMessage.getEndTime());
                timeGroupIdMap.putIfAbsent(time, new ArrayList<>());
                timeGroupIdMap.get(time).add(todoMessage.getId());
            }
        }
        timeGroupIdMap.forEach((time, ids) ->
                deleteExpiredTodoMsgDelayTaskService.delay(Util.dateTime(time), ids));
        return new ArrayList<>(oneTodoMessageSaveResultMap.values());
    }

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public void deleteTodoMessageIfExpired(List<Long> idList) {
        if (Util.isEmpty(idList)) {
            return;
        }
        // Only ids whose end time is strictly before now are backed up and deleted. Rows with a
        // null or future end time stay, and ids with no active row are ignored.
        LocalDateTime now = LocalDateTime.now();
        List<TodoMessage> todoMessageList = todoMessageMapper.selectBatchIds(idList);
        List<TodoMessage> list = todoMessageList.stream()
                .filter(todoMessage -> {
                    if (todoMessage.getEndTime() == null) {
                        return false;
                    }
                    if (Util.compare2(todoMessage.getEndTime(), now) < 0) {
                        todoMessage.setDeleteTime(LocalDateTime.now());
                        return true;
                    }
                    return false;
                }).toList();
        todoMessageMapper.batchSaveTodoMessagesDelByObject(list);
        todoMessageMapper.deleteBatchIds(list.stream().map(TodoMessage::getId).toList());
    }

    @Override
    public IPage<TodoMessage> getCompleteTodoMessages(Integer userId, Integer enterpriseId, Integer pageNumber, Integer pageSize, List<String> categoryList, Integer isExecutor,
                                                      String sort, String endTimeStart, String endTimeEnd, Integer isRecommend, String createTimeStart, String createTimeEnd) {
        Page<TodoMessage> page = new Page<>(pageNumber, pageSize);
        return todoMessageMapper.getCompleteTodoMessages(page, userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd);
    }


    @Override
    public IPage<TodoMessage> groupCompleteTodoMessages(Integer userId, Integer enterpriseId, Integer pageNumber, Integer pageSize, List<String> categoryList, Integer isExecutor,
                                                        String sort, String endTimeStart, String endTimeEnd, Integer isRecommend, String createTimeStart, String createTimeEnd) {
        // Same old-versus-V2 split as groupTodoMessages, with the offset computed as pageNumber
        // times pageSize. The V2 queries take a trailing null argument.
        if (msgHubSharedConfig.isTodoViewUseOldLogic()) {
            Page<TodoMessage> page = new Page<>(pageNumber, pageSize);
            // 计算偏移量
            int start = pageNumber * pageSize;
            int total = todoMessageMapper.countGroupCompleteTodoMessages(userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd);
            List<TodoMessage> todoMessageList = todoMessageMapper.groupCompleteTodoMessages(userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd, start, pageSize);
            setTag0(todoMessageList, true);
            setExtInfo(todoMessageList);
            page.setTotal(total);
            page.setRecords(todoMessageList);
            return page;
        } else {
            Page<TodoMessage> page = new Page<>(pageNumber, pageSize);
            // 计算偏移量
            int start = pageNumber * pageSize;
            int total = todoMessageMapper.countGroupCompleteTodoMessagesV2(userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd, null);
            List<TodoMessage> todoMessageList = todoMessageMapper.groupCompleteTodoMessagesV2(userId, enterpriseId, categoryList, isExecutor, isRecommend, sort, endTimeStart, endTimeEnd, createTimeStart, createTimeEnd, start, pageSize, null);
            Locale locale = Session.getOrCreate().get().clientInfo().getLocale();
            setTag0V2(todoMessageList, true, locale);
            setExtInfo(todoMessageList);
            page.setTotal(total);
            page.setRecords(todoMessageList);
            return page;
        }
    }

    @Override
    public List<TodoMessage> getEnterpriseTodoMessages(Integer enterpriseId) {
        QueryWrapper<TodoMessage> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("enterprise_id", enterpriseId);
        queryWrapper.eq("status", 0);
        queryWrapper.lt("end_time", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        return todoMessageMapper.selectList(queryWrapper);
    }

    @Override
    public List<TodoMessage> moveTodoMessage2OtherUser(List<Integer> fromUserIdList, Integer toUserId,
                                                       List<String> categoryList,
                                                       List<String> objectTypeList, List<Integer> objectIdList) {

        // The select and the update use the same filters. The select keeps only id, linkId and
        // targetUserId, so the returned entities hold the former owner and no other fields.
        Objects.requireNonNull(toUserId);
        LambdaQueryWrapper<TodoMessage> queryWrapper = new LambdaQueryWrapper<>(TodoMessage.class);
        queryWrapper.in(TodoMessage::getTargetUserId, fromUserIdList);
        queryWrapper.in(TodoMessage::getCategory, categoryList);
        if (Util.isNotEmpty(objectTypeList)) {
            queryWrapper.in(TodoMessage::getObjectType, objectTypeList);
        }
        if (Util.isNotEmpty(objectIdList)) {
            queryWrapper.in(TodoMessage::getObjectId, objectIdList);
        }
        queryWrapper.select(TodoMessage::getId, TodoMessage::getLinkId, TodoMessage::getTargetUserId);
        List<TodoMessage> todoMessageList = todoMessageMapper.selectList(queryWrapper);

        LambdaUpdateWrapper<TodoMessage> updateWrapper = new LambdaUpdateWrapper<>(TodoMessage.class);
        updateWrapper.in(TodoMessage::getTargetUserId, fromUserIdList);
        updateWrapper.in(TodoMessage::getCategory, categoryList);
        if (Util.isNotEmpty(objectTypeList)) {
            updateWrapper.in(TodoMessage::getObjectType, objectTypeList);
        }
        if (Util.isNotEmpty(objectIdList)) {
            updateWrapper.in(TodoMessage::getObjectId, objectIdList);
        }
        updateWrapper.set(TodoMessage::getTargetUserId, toUserId);
        // The reassignment is one bulk UPDATE. The snapshot taken above is returned only when at
        // least one row changed; otherwise an empty list is returned.
        int updated = todoMessageMapper.update(updateWrapper);
        log.info("moveTodoMessage count: " + updated);
        return updated > 0 ? todoMessageList : new ArrayList<>();
    }

    @Override
    public List<TodoMessageGroupVo> categoryViewCount(int userId, int type) {
        // Builds the category tree with counts. Each parent with children gets its children's
        // totals and a prepended "<code>_ALL" child. Without a session, the locale falls back to
        // Locale.CHINA and the mobile trimming is skipped.
        Session session = Session.getOrCreate().get();
        List<DefTodoMsgCfService.DefTodoMsgCfNodeView> views = defTodoMsgCfService.groupView(userId, type, true);
        List<TodoMessageGroupVo> vos = new ArrayList<>();
        Locale locale = session == null ? Locale.CHINA : session.clientInfo().getLocale();
        if (Util.isNotEmpty(views)) {
            for (DefTodoMsgCfService.DefTodoMsgCfNodeView view : views) {
                if (Util.isNotEmpty(view.getChildren())) {
                    List<DefTodoMsgCfService.DefTodoMsgCfNodeView> children = view.getChildren();
                    if (Util.isNotEmpty(children)) {
                        int count = 0;
                        int inProgressCount = 0;
                        int overdueCount = 0;
                        for (DefTodoMsgCfService.DefTodoMsgCfNodeView child : children) {
                            count += child.getCount();
                            inProgressCount += child.getInProgressCount();
                            overdueCount += child.getOverdueCount();
                        }
                        view.setInProgressCount(inProgressCount);
                        view.setOverdueCount(overdueCount);
                        // The synthetic all-child is added to the front of the view's own children
                        // list, so the same list object is later converted to VOs with it first.
                        DefTodoMsgCfService.DefTodoMsgCfNodeView all = new DefTodoMsgCfService.DefTodoMsgCfNodeView();
                        all.setCode(view.getCode() + "_ALL");
                        all.setName(messageSource.getMessage("todoMsg.ALL", null, locale));
                        all.setCount(count);
                        all.setInProgressCount(inProgressCount);
                        all.setOverdueCount(overdueCount);
                        all.setParentCode(view.getCode());
                        children.addFirst(all);
                        view.setCount(count);
                    }
                }
            }
        }
        if (Util.isNotEmpty(views)) {
            for (DefTodoMsgCfService.DefTodoMsgCfNodeView view : views) {
                // Only top-level VOs receive an order value; child VOs keep the parent code from
                // their view.
                TodoMessageGroupVo vo = new TodoMessageGroupVo();
                vo.setCode(view.getCode());
                vo.setName(view.nameAtLocale(locale, messageSource));
                vo.setCount(view.getCount());
                vo.setInProgressCount(view.getInProgressCount());
                vo.setOverdueCount(view.getOverdueCount());
                vo.setParentCode(view.getParentCode());
                vo.setOrder(view.getOrder());
                if (Util.isNotEmpty(view.getChildren())) {
                    for (DefTodoMsgCfService.DefTodoMsgCfNodeView child : view.getChildren()) {
                        TodoMessageGroupVo childVo = new TodoMessageGroupVo();
                        childVo.setCode(child.getCode());
                        childVo.setName(child.nameAtLocale(locale, messageSource));
                        childVo.setCount(child.getCount());
                        childVo.setInProgressCount(child.getInProgressCount());
                        childVo.setOverdueCount(child.getOverdueCount());
                        childVo.setParentCode(child.getParentCode());
                        vo.getChildren().add(childVo);
                    }
                }
                vos.add(vo);
            }
        }
        // 移动端支持更新前 不返回课程小类型   但是pc端需要
        String appVer = session == null ? null : session.clientInfo().getVersion();
        // For Android or iOS clients whose version Util.compare2 ranks below the configured one,
        // training subtypes under TRAINING and ALL are folded into TYPE_TRAINING. All other
        // clients lose the TYPE_TRAINING child instead.
        if (session != null && ("Android".equalsIgnoreCase(session.clientInfo().getClient()) || "iOS".equalsIgnoreCase(session.clientInfo().getClient()))
                                && Util.compare2(appVer, msgHubSharedConfig.getAppVer()) < 0) {
            for (TodoMessageGroupVo vo : vos) {
                if ("TRAINING".equals(vo.getCode()) || "ALL".equals(vo.getCode())) {
                    List<TodoMessageGroupVo> children = vo.getChildren();
                    // 当前培训的总和数量
                    Iterator<TodoMessageGroupVo> iterator = children.iterator();
                    int trainingCount = 0;
                    TodoMessageGroupVo training = null;
                    while (iterator.hasNext()) {
                        TodoMessageGroupVo next = iterator.next();
                        String objectType = next.getCode();
                        if ("TYPE_TRAINING_COURSE".equals(objectType) ||
                                "TYPE_TRAINING_PAPER".equals(objectType) ||
                                "TYPE_TRAINING_LEARN".equals(objectType) ||
                                "TYPE_TRAINING_OFFLINE".equals(objectType) ||
                                "TYPE_TRAINING_OPERATE".equals(objectType)) {
                            trainingCount += next.getCount();
                            // A subtype's count is added to trainingCount before the subtype is
                            // removed. For example, subtypes with 2 and 3 and a TYPE_TRAINING of 1
                            // leave a TYPE_TRAINING of 6, while with no TYPE_TRAINING child those
                            // counts are dropped.
                            iterator.remove(); // 直接删除不在支持范围内的小类型
                        }
                        if ("TYPE_TRAINING".equals(objectType)) {
                            training = next;
                        }
                    }
                    if (training != null) {
                        training.setCount(training.getCount() + trainingCount);
                    }
                }
            }
        } else {
            for (TodoMessageGroupVo vo : vos) {
                if ("TRAINING".equals(vo.getCode()) || "ALL".equals(vo.getCode())) {
                    List<TodoMessageGroupVo> children = vo.getChildren();
                    Iterator<TodoMessageGroupVo> iterator = children.iterator();
                    while (iterator.hasNext()) {
                        TodoMessageGroupVo next = iterator.next();
                        String objectType = next.getCode();
                        if ("TYPE_TRAINING".equals(objectType)) {
                            iterator.remove(); // 已支持小类型时不再返回培训汇总类型
                        }
                    }
                }
            }
        }
        return vos;
    }
}
