/*
 * Per-user document mapping each message-type key to a Position holding a code plus read and
 * delete marks, stored under INDEX. The fluent id, ver, primaryTerm, seqNo and docIndexName
 * methods let callers fill in document metadata beside Lombok's accessors.
 */
package com.teldatro.messagehub.kernel.model.es;

import com.teldatro.messagehub.es7x.Document;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.Map;

/**
 * @Description es 消息
 */
@Data
public class UserMsgPosition implements Document<String> {

    /**
     * ES_PREFIX is not declared here, so it comes from the Document interface.
     */
    public static final String INDEX = ES_PREFIX + "messagehub-position";

    /**
     * 用户id
     */
    private String id;
    /**
     * userId:msgType
     * 消息类型对应位置
     */
    private Map<String, Position> msgTypePosition;


    /**
     * transient keeps these version fields out of Java serialization.
     */
    private transient long ver;
    private transient long primaryTerm;
    private transient long seqNo;

    private LocalDateTime time;

    private String docIndexName;


    @Override
    public String id() {
        return this.id;
    }

    @Override
    public void id(String id) {
        this.id = id;
    }

    public void docIndexName(String index) {
        this.docIndexName = index;
    }

    public void ver(long ver) {
        this.ver = ver;
    }

    public void primaryTerm(long primaryTerm) {
        this.primaryTerm = primaryTerm;
    }

    public void seqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    @Data
    public static class Position {
        private String code;
        private long deletePositionMs;
        private long readPositionMs;
    }

}
