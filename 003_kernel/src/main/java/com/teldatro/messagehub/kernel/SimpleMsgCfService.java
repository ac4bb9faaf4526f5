/*
 * Resolves a user's switch config for one message code through three tiers: a process-local map,
 * Redis, then the database. On a Redis miss it loads the user's whole config tree under a per-user
 * lock. It writes the requested code to Redis synchronously and every other code asynchronously,
 * and it stores NO_CONTROL when the code is absent. The result is then cached locally with its own
 * expiry, and a result flagged as a miss mark is rejected with IllegalArgumentException.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.kv.CacheService;
import com.teldatro.messagehub.kernel.service.impl.MsgConfigSharedServiceImpl;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.time.StopWatch;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class SimpleMsgCfService implements MsgCfService {

    /**
     * Values under these keys are JSON strings written by JSONAccessor and read back through
     * String.valueOf.
     */
    @Resource(name = "messageMainRedis")
    private RedisOperations redisOperations;

    /**
     * 本地缓存的消息开关
     */
    private static final CacheService<String, UserMsgTypeConfigImpl> cacheService
            = CacheService.map();

    /**
     * 异步推送缓存
     */
    private static final ExecutorService pushExecutor
            = new ThreadPoolExecutor(0, 4,
            60L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(2000),
            Util.newThreadFactory("user-cfg-push-redis"),
            new ThreadPoolExecutor.DiscardPolicy());

    @Autowired
    private MsgConfigSharedServiceImpl msgConfigSharedService;


    @Autowired
    private MsgHubSharedConfig msgHubConfig;


    /**
     * 获取缓存key
     */
    private String key(Integer groupId, Integer userId, String code) {
        // groupId is ignored, because the key depends only on userId and code, so one user in
        // different groups shares a single Redis and local entry.
        return Keys.userCfOnMsgTypeKey(userId, code);
    }

    /**
     * 获取用户消息类型自己的开关
     */
    @Override
    public UserMsgTypeConfig cfOnSelf(Integer groupId, Integer userId, String code) {

        String key = key(groupId, userId, code);

        UserMsgTypeConfigImpl userMsgTypeConfigImpl =
                cacheService.get(key);

        // Only a local miss reaches Redis; a local hit goes straight to the miss-mark check.
        if (userMsgTypeConfigImpl == null) {
            StopWatch redisStopWatch = null;
            // The stopwatch exists only in verbose mode, which is why the later log line checks it
            // for null.
            if (msgHubConfig.isVerbose()) {
                redisStopWatch = StopWatch.createStarted();
                log.info("to get cfg from redis: " + key);
            }
            Object redisValue = redisOperations.opsForValue().get(key);
            if (msgHubConfig.isVerbose()) {
                log.info("get result from redis: " + key +
                        ", cost: " + (redisStopWatch == null ? "" : redisStopWatch.formatTime()));
            }

            if (redisValue == null) { //redis没有, 就看下DB

                // The lock name contains only the userId, so concurrent misses for different codes
                // of the same user also queue here; the lock is held for at most 15 seconds.
                userMsgTypeConfigImpl = Util.lock("messagehub:userCf:" +  userId, () -> {

                    UserMsgTypeConfigImpl umtc = null;

                    // 突然就有了？
                    Object redisValue2 = redisOperations.opsForValue().get(key);
                    // Another thread may have filled Redis while this one waited for the lock, and
                    // re-reading spares a second DB load.
                    if (redisValue2 == null) {
                        log.info("redis miss, we get cfg from db: " + key);
                        StopWatch stopWatch = StopWatch.createStarted();
                        List<MsgTypeConfigNode> userConfigList
                                = msgConfigSharedService.userConfig(userId, groupId);

                        log.info("redis miss, get cfg from db: " + key
                                + ", cost time: " + stopWatch.formatTime());

                        AtomicReference<UserMsgTypeConfigImpl> find = new AtomicReference<>();
                        // Every node in each tree is visited and its nodeRef is cast to
                        // UserMsgTypeConfigImpl, so every node reference must be of that type.
                        for (MsgTypeConfigNode node : userConfigList) {
                            node.walk(msgTypeConfigNode -> {
                                // 关键信息的写
                                UserMsgTypeConfigImpl config
                                        = (UserMsgTypeConfigImpl) msgTypeConfigNode.nodeRef();
                                String k = key(groupId, userId, config.getCode());
                                if (config.getCode().equals(code)) {
                                    find.set(config);
                                    // The requested code is written synchronously so the next
                                    // reader finds it in Redis right away.
                                    redisOperations.opsForValue().set(k, JSONAccessor.impl().format(config), msgHubConfig.getMsgCfgExpiredSec(), TimeUnit.SECONDS);
                                } else {
                                    // The pool has at most 4 threads and a 2000-slot queue with
                                    // DiscardPolicy, so when the queue is full these writes are
                                    // dropped without error; such codes are loaded from the DB
                                    // again on their own later miss.
                                    pushExecutor.execute(Util.catchRunnable(() ->
                                            redisOperations.opsForValue()
                                                    .set(k, JSONAccessor.impl().format(config),
                                                            msgHubConfig.getMsgCfgExpiredSec(),
                                                            TimeUnit.SECONDS)));
                                }
                            });
                        }
                        // When the code is absent from the tree, NO_CONTROL is stored under its
                        // key, so repeated lookups for an unknown code skip the DB until the Redis
                        // entry expires.
                        if (find.get() == null) {
                            umtc = UserMsgTypeConfigImpl.NO_CONTROL;
                            redisOperations.opsForValue().set(key,
                                    JSONAccessor.impl().format(
                                            UserMsgTypeConfigImpl.NO_CONTROL),
                                    msgHubConfig.getMsgCfgExpiredSec(),
                                    TimeUnit.SECONDS);
                        } else {
                            umtc = find.get();
                        }
                        log.info("get data and push redis ,cost " + stopWatch.formatTime());
                    } else {
                        umtc = JSONAccessor.impl().read(String.valueOf(redisValue2), UserMsgTypeConfigImpl.class);
                    }
                    return umtc;
                }, 15L, TimeUnit.SECONDS);
            } else {
                userMsgTypeConfigImpl = JSONAccessor.impl().read(String.valueOf(redisValue), UserMsgTypeConfigImpl.class);
            }

            // 肯定有值
            UserMsgTypeConfigImpl cached = userMsgTypeConfigImpl;
            // Local expiry is configured separately from the Redis one. putIfAbsentAndGet keeps
            // any entry stored first by another thread, and its return is ignored, so this call
            // still returns its own instance.
            cacheService.putIfAbsentAndGet(key, () ->
                    cached,
                    msgHubConfig.getMsgCfgLocalExpiredSec(),
                    TimeUnit.SECONDS);
        }

        // This check also covers values served from the local cache, so a miss-marked entry fails
        // on every lookup until it expires.
        if (userMsgTypeConfigImpl.isMissMark()) {
            throw new IllegalArgumentException("code is not supported: " + key);
        }

        return userMsgTypeConfigImpl;
    }

    /**
     * 获取用户消息类型link上的开关
     */
    @Override
    public UserMsgTypeConfig cfOnLink(Integer groupId, Integer userId, String code) {
        // Returns null for every input, so callers must handle a null result.
        return null;
    }
}
