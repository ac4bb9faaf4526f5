/*
 * Defines per-user message positions by message code, and a read service that caches each user's
 * UserMsgPosition document in memory. position() loads the document on a cache miss, by default
 * from Elasticsearch by user id, and then maps the requested codes to their positions. get() reads
 * only what is already cached. Codes with no stored position come back as zero read and delete
 * positions, so callers get one result per requested code once a document exists.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.kv.CacheService;
import com.teldatro.messagehub.kernel.model.es.UserMsgPosition;
import com.teldatro.messagehub.es7x.ElasticsearchOperations;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.Data;

import static com.teldatro.kernel.shared.Util.isEmpty;

public interface UserMsgPositionService {

    List<UserMsgPosition.Position> position(int userId, List<String> codeList);

    void upsertDeletePosition(int userId, long deletePositionMs, List<String> codeList);

    void upsertReadPosition(int userId, long readPositionMs, List<String> codeList);

    /**
     * Cache value pairing a user id with that user's loaded document. The document may be null,
     * and a null document is cached like any other.
     */
    @Data
    class UserMsgConf {
        private int userId;
        private UserMsgPosition userMsgPosition;
    }

    class UserMsgPositionReadService {

        private final ElasticsearchOperations elasticsearchOperations;
        private final DefMsgCfService defMsgCfService;

        /**
         * Keyed by this class name, ":" and the user id. The same key is built in cache0 and get.
         */
        private final CacheService<String, UserMsgConf> userMsgCache = new CacheService.MapCacheService(true);

        public UserMsgPositionReadService(ElasticsearchOperations elasticsearchOperations, DefMsgCfService defMsgCfService) {
            this.elasticsearchOperations = elasticsearchOperations;
            this.defMsgCfService = defMsgCfService;
        }

        public int cacheSize() {
            return userMsgCache.size();
        }

        /**
         * Passes the user id of each cached entry, which lets callers walk every user that
         * currently has a cached document.
         */
        public void foreach(Consumer<Integer> consumer) {
            userMsgCache.forEach((key, userMsgConf) -> {
                consumer.accept(userMsgConf.userId);
            });
        }

        /**
         * 加载并缓存用户的 Position, 已缓存时不再加载
         *
         * @param userId         目标 用户
         * @param codeList       缓存的 Code
         * @param expiredTimeSec 缓存多少秒
         */
        public void cache(int userId, List<String> codeList, int expiredTimeSec, Supplier<UserMsgPosition> supplier) {
            cache0(userId, codeList, expiredTimeSec, supplier);
        }

        private UserMsgConf cache0(int userId, List<String> codeList, int expiredTimeSec, Supplier<UserMsgPosition> supplier) {
            // The supplier runs only when no entry exists under the key. An entry holding a null
            // document is returned as is, so no reload happens until that entry expires.
            return userMsgCache.updateAndGet(UserMsgConf.class.getName() + ":" + userId, new Function<>() {
                @Override
                public UserMsgConf apply(UserMsgConf userMsgConf) {

                    if (userMsgConf == null) {
                        userMsgConf = new UserMsgConf();
                        userMsgConf.setUserId(userId);
                        UserMsgPosition userMsgPosition = supplier.get();
                        userMsgConf.setUserMsgPosition(userMsgPosition);
                    }
                    return userMsgConf;
                }
            }, expiredTimeSec, TimeUnit.SECONDS);
        }

        /**
         * Never loads anything. It returns an empty list for an empty code list or when the user
         * has no cached entry.
         */
        public List<UserMsgPosition.Position> get(int userId, List<String> codeList) {
            if (isEmpty(codeList)) {
                return List.of();
            }

            UserMsgConf userMsgConf = userMsgCache.get(UserMsgConf.class.getName() + ":" + userId);

            if (userMsgConf == null) {
                return List.of();
            }

            return get0(codeList, userMsgConf);
        }

        /**
         * @see UserMsgPositionReadService#position(int, List, int) param expiredTimeSec = 1
         */
        public List<UserMsgPosition.Position> position(int userId, List<String> codeList) {
            // Caches a freshly loaded document for 1 second.
            return position(userId, codeList, 1);
        }

        /**
         * @param userId         目标 用户
         * @param codeList       缓存的 Code
         * @param expiredTimeSec 缓存多少秒
         * @return 返回 Position
         */
        public List<UserMsgPosition.Position> position(int userId, List<String> codeList, int expiredTimeSec) {
            return position(userId, codeList, expiredTimeSec, new Supplier<>() {
                @Override
                public UserMsgPosition get() {
                    // Loads the document whose id is the user id as a string.
                    return elasticsearchOperations.get(UserMsgPosition.INDEX, String.valueOf(userId), UserMsgPosition.class);
                }
            });
        }

        public List<UserMsgPosition.Position> position(int userId, List<String> codeList, int expiredTimeSec, Supplier<UserMsgPosition> supplier) {
            if (isEmpty(codeList)) {
                return List.of();
            }
            UserMsgConf userMsgConf = cache0(userId, codeList, expiredTimeSec, supplier);
            return get0(codeList, userMsgConf);
        }

        /**
         * Keeps the order of codeList and fills gaps with default positions. For example, with
         * codes ["a","b"] and only "a" stored, it returns the stored "a" followed by a new "b"
         * with read and delete positions of 0. A null document gives an empty list instead.
         */
        private static List<UserMsgPosition.Position> get0(List<String> codeList, UserMsgConf userMsgConf) {
            if (userMsgConf.getUserMsgPosition() == null) {
                return List.of();
            }

            List<UserMsgPosition.Position> positionList = new ArrayList<>(codeList.size());

            for (String code : codeList) {
                UserMsgPosition.Position position = userMsgConf.getUserMsgPosition().getMsgTypePosition().get(code);

                if (position == null) {
                    position = new UserMsgPosition.Position();
                    position.setCode(code);
                    position.setReadPositionMs(0L);
                    position.setDeletePositionMs(0L);
                }
                positionList.add(position);
            }
            return positionList;
        }

        public void shutdown() {

            try {
                userMsgCache.shutdown();
            } catch (Exception e) {
                // A checked exception from the cache shutdown is rethrown as a runtime exception,
                // so callers do not need a throws clause.
                throw Util.convert2RuntimeException(e);
            }
        }
    }
}
