package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.kv.TtlCacheServiceV2;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.Data;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.teldatro.kernel.shared.Util.catchRunnable;
import static com.teldatro.kernel.shared.Util.defaultExecutorService;
import static com.teldatro.kernel.shared.Util.log;

@Component
public class UserEventNotifyImpl implements UserEventNotify {

    @Autowired
    private MessageFsyncService messageFsyncService;

    @Autowired
    private TodoMsgService todoMsgService;

    @Autowired
    private MsgHubSharedConfig msgHubSharedConfig;

    @Autowired
    private MsgCfService msgCfService;

    @Autowired
    private DefMsgCfService defMsgCfService;

    /**
     * Shared by every instance of the class. The null check in post() makes it the one-time
     * initialisation flag, and volatile makes the assigned cache visible to other threads.
     */
    volatile static TtlCacheServiceV2<String> ttlCacheServiceV2;

    private ExecutorService countEventExecutor;

    private ExecutorService refreshEventExecutor;

    @Autowired
    private InternalWebSocketService internalWebSocketService;


    @Data
    static class UserCache {

        private boolean todoMsg;
        private Integer userId;
        private Integer groupId;
    }


    @PostConstruct
    private void post() {
        // Both executors and the listeners are created only on the run that finds the cache unset,
        // so later runs register nothing.
        if (ttlCacheServiceV2 == null) {

            countEventExecutor = defaultExecutorService("user-count-event-notify", 16, 1, new ThreadPoolExecutor.AbortPolicy());
            refreshEventExecutor = defaultExecutorService("user-refresh-event-notify", 16, 16, 1_000_000, new ThreadPoolExecutor.AbortPolicy());

            ttlCacheServiceV2 = TtlCacheServiceV2.impl(1000);
            // Handles entries that carry the event payload itself. Keys with any other prefix are
            // ignored by this listener.
            ttlCacheServiceV2.subscribeTtl(k -> k.startsWith("todoMsgAnyEvent") || k.startsWith("msgCreatedEvent"), new TtlCacheServiceV2.TtlListener<>() {

                @Override
                public void onTtl(String key, Object value, long ttlMs, long timeMs) {

                    // The cast holds because the notify methods below put only UserCache values
                    // under these prefixes.
                    UserCache userCache = (UserCache) value;
                    try {
                        refreshEventExecutor.execute(catchRunnable(() ->
                                notifyUserOnCreated(userCache)));
                    } catch (RejectedExecutionException e) {
                        // A rejected task is logged and dropped, so that user gets no push for
                        // this expiry.
                        log.info("reject refresh event , key: " + key + ", value: " + JSONAccessor.impl().format(userCache));
                    }

                }

            });
            ttlCacheServiceV2.subscribeTtl(k -> k.startsWith("todoMsgEvent") || k.startsWith("msgEvent"), new TtlCacheServiceV2.TtlListener<>() {

                @Override
                public void onTtl(String key, Object value, long ttlMs, long timeMs) {

                    UserCache userCache = (UserCache) value;
                    try {
                        countEventExecutor.execute(catchRunnable(() ->
                                notifyUserOnCount(userCache)));
                    } catch (RejectedExecutionException e) {
                        log.info("reject count event , key: " + key + ", value: " + JSONAccessor.impl().format(userCache));
                    }
                }

            });

        }
    }

    private void notifyUserOnCreated(UserCache entryValue) {

        Integer userId = entryValue.getUserId();
        internalWebSocketService.send(userId,
                JSONAccessor.impl().format(entryValue),
                entryValue.isTodoMsg() ? "5006" : "5001", "web", "Android", "iOS");
        log.info("send wbs notify , " + (entryValue.isTodoMsg() ? "todoMsg" : "msg") + " event : " + JSONAccessor.impl().format(entryValue));
    }

    private void notifyUserOnCount(UserCache entryValue) {

        Integer userId = entryValue.getUserId();
        Count count = new Count();
        long total;
        if (entryValue.isTodoMsg()) {
            total = todoMsgService.count(userId);
        } else {
            List<String> foundMsgCodeList = new ArrayList<>();
            // Visits every node of every tree returned by treeView(). A code is kept only when the
            // user has a config for it with noDisturbingFlag 0, so a code with no config is left
            // out of the count.
            for (DefMsgCfService.DefMsgCfNode defMsgCfNode : defMsgCfService.treeView()) {
                defMsgCfNode.walk(new Consumer<>() {
                    @Override
                    public void accept(DefMsgCfService.DefMsgCfNode defMsgCfNode) {
                        String code = defMsgCfNode.nodeRef().getCode();
                        UserMsgTypeConfig cf = msgCfService.cfOnSelf(entryValue.getGroupId(), userId, code);
                        if (cf != null && cf.noDisturbingFlag() == 0) {
                            foundMsgCodeList.add(code);
                        }
                    }
                });
            }
            // With no qualifying codes the count query is skipped and 0 is pushed. For example, if
            // every code is muted, the client receives a count of 0.
            total = Util.isEmpty(foundMsgCodeList) ? 0 : messageFsyncService.countMsg(userId, null, foundMsgCodeList, 0);
        }
        count.setCount(total);

        internalWebSocketService.send(userId,
                JSONAccessor.impl().format(count), entryValue.isTodoMsg() ? "5005" : "5004", "web", "Android", "iOS");
        log.info("send wbs notify, " + (entryValue.isTodoMsg() ? "todoMsg" : "msg") + " count : " + JSONAccessor.impl().format(count));
    }

    /**
     * Wraps the number so the pushed JSON is an object with a count field rather than a bare
     * value.
     */
    @Data
    class Count {
        private long count;
    }


    @Override
    public void notifyUserOnTodoMsg(Integer userId, Integer groupId, Long todoMsgId, Operation operation) {
        log.info("notifyUserOnTodoMsg (" + operation + "), interval: " + msgHubSharedConfig.getMsgUpdatedPushSec() + " , push cache , then notify user event: " + userId + ", " + groupId + ", todoMsgId: " + todoMsgId);

        ttlCacheServiceV2.putAndGet("todoMsgAnyEvent:" + userId, new Function<UserCache, UserCache>() {

            @Override
            public UserCache apply(UserCache userCache) {
                // 首次创建
                if (userCache == null) {
                    userCache = new UserCache();
                    userCache.setTodoMsg(true);
                }


                userCache.setUserId(userId);

                // A null groupId leaves any group stored by an earlier event in the same entry
                // unchanged.
                if (groupId != null) {
                    userCache.setGroupId(groupId);
                }

                return userCache;
            }
        }, msgHubSharedConfig.getTodoMsgEventPushSec(), TimeUnit.SECONDS);

        ttlCacheServiceV2.putAndGet("todoMsgEvent:" + userId, new Function<UserCache, UserCache>() {

            @Override
            public UserCache apply(UserCache userCache) {
                // 首次创建
                if (userCache == null) {
                    userCache = new UserCache();
                    userCache.setTodoMsg(true);
                }

                userCache.setUserId(userId);

                if (groupId != null) {
                    userCache.setGroupId(groupId);
                }

                return userCache;
            }
        }, msgHubSharedConfig.getTodoMsgCountPushSec(), TimeUnit.SECONDS);
    }

    @Override
    public void notifyUserOnMsg(Integer userId, Integer groupId, String msgId, Operation operation) {

        log.info("notifyUserOnMsg (" + operation + "), interval: " + msgHubSharedConfig.getMsgUpdatedPushSec() + " ,push cache , then notify user event: " + userId + ", " + groupId + ", msgId: " + msgId);

        // CREATE goes only to "msgCreatedEvent", which pushes the payload. Every other operation
        // goes only to "msgEvent", which pushes the count, so a create by itself triggers no count
        // push here.
        if (operation == Operation.CREATE)
            ttlCacheServiceV2.putAndGet("msgCreatedEvent:" + userId, new Function<UserCache, UserCache>() {

                @Override
                public UserCache apply(UserCache userCache) {
                    // 首次创建
                    if (userCache == null) {
                        userCache = new UserCache();
                    }

                    userCache.setUserId(userId);

                    if (groupId != null) {
                        userCache.setGroupId(groupId);
                    }

                    return userCache;
                }
            }, msgHubSharedConfig.getMsgCreatedPushSec(), TimeUnit.SECONDS);
        else
            ttlCacheServiceV2.putAndGet("msgEvent:" + userId, new Function<UserCache, UserCache>() {

                @Override
                public UserCache apply(UserCache userCache) {
                    // 首次创建
                    if (userCache == null) {
                        userCache = new UserCache();
                    }

                    userCache.setUserId(userId);

                    if (groupId != null) {
                        userCache.setGroupId(groupId);
                    }

                    return userCache;
                }
            }, msgHubSharedConfig.getMsgUpdatedPushSec(), TimeUnit.SECONDS);
    }
}
