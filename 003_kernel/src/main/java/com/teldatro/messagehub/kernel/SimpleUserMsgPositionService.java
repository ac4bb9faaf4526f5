/*
 * Stores each user's per-message-code positions as millisecond timestamps in one Elasticsearch
 * document, keyed by the user id. Reads are handed to a UserMsgPositionReadService built after
 * injection. Each upsert method loads the user's document, or starts a new one with an empty map
 * if none comes back. It then stamps the delete or the read position on every listed code,
 * refreshes the id and time, and writes the whole document back. Each method touches a different
 * field of the same Position, so a code's read and delete marks sit side by side.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.kernel.model.es.UserMsgPosition;
import com.teldatro.messagehub.kernel.model.es.UserMsgPosition.Position;
import com.teldatro.messagehub.es7x.ElasticsearchOperations;

import jakarta.annotation.PostConstruct;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SimpleUserMsgPositionService implements UserMsgPositionService {
    @Autowired
    private ElasticsearchOperations elasticsearchOperations;
    @Autowired
    private DefMsgCfService defMsgCfService;
    /**
     * The field is static, so the reader built by any instance's post() is shared by every
     * instance. position() relies on post() having run first.
     */
    private static UserMsgPositionReadService userMsgPositionReadService;

    @PostConstruct
    private void post() {
        userMsgPositionReadService = new UserMsgPositionReadService(
                elasticsearchOperations, defMsgCfService
        );
    }

    @Override
    public List<Position> position(int userId, List<String> codeList) {
        return userMsgPositionReadService.position(userId, codeList, 1);
    }

    @Override
    public void upsertDeletePosition(int userId, long ckTimeMs, List<String> msgCodeList) {
        // An empty code list, as judged by Util.isEmpty, returns before any Elasticsearch read or
        // write.
        if (Util.isEmpty(msgCodeList)) {
            return;
        }
        UserMsgPosition userMsgPosition = elasticsearchOperations.get(UserMsgPosition.INDEX, String.valueOf(userId), UserMsgPosition.class);
        // A fresh document needs its map set here because the loop below calls get and put on it.
        if (userMsgPosition == null) {
            userMsgPosition = new UserMsgPosition();
            userMsgPosition.setMsgTypePosition(new HashMap<>());
        }
        Position position;
        if (Util.isNotEmpty(msgCodeList)) {
            for (String code : msgCodeList) {
                position = userMsgPosition.getMsgTypePosition().get(code);
                // A code not yet in the map gets a new Position. An existing one keeps its read
                // position, and only the delete mark changes.
                if (position == null) {
                    position = new Position();
                    position.setCode(code);
                }
                position.setDeletePositionMs(ckTimeMs);
                userMsgPosition.getMsgTypePosition().put(code, position);
            }
        }
        // The id is set on every write so that a newly built document is stored under the user id.
        // The time records the last write.
        userMsgPosition.setId(String.valueOf(userId));
        userMsgPosition.setTime(LocalDateTime.now());

        elasticsearchOperations.upsert(UserMsgPosition.INDEX, userMsgPosition);
    }

    @Override
    public void upsertReadPosition(int userId, long ckTimeMs, List<String> msgCodeList) {
        if (Util.isEmpty(msgCodeList)) {
            return;
        }
        UserMsgPosition userMsgPosition = elasticsearchOperations.get(UserMsgPosition.INDEX, String.valueOf(userId), UserMsgPosition.class);
        if (userMsgPosition == null) {
            userMsgPosition = new UserMsgPosition();
            userMsgPosition.setMsgTypePosition(new HashMap<>());
        }
        Position position;
        if (Util.isNotEmpty(msgCodeList)) {
            for (String code : msgCodeList) {
                position = userMsgPosition.getMsgTypePosition().get(code);
                // This mirrors the delete path: an existing Position keeps its delete mark. The
                // read mark is replaced without comparison, so ckTimeMs 5000 overwrites an earlier
                // 9000.
                if (position == null) {
                    position = new Position();
                    position.setCode(code);
                }
                position.setReadPositionMs(ckTimeMs);
                userMsgPosition.getMsgTypePosition().put(code, position);
            }
        }
        userMsgPosition.setId(String.valueOf(userId));
        userMsgPosition.setTime(LocalDateTime.now());

        elasticsearchOperations.upsert(UserMsgPosition.INDEX, userMsgPosition);
    }
}
