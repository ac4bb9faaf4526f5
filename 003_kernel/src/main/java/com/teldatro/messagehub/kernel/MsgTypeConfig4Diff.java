/*
 * Message-type settings used for comparison, adding a ver field and fixing all four user flags to
 * -1.
 */
package com.teldatro.messagehub.kernel;

import lombok.Data;

/**
 * 用于比对的消息类型配置，用户标志位均为-1
 */
@Data
public class MsgTypeConfig4Diff extends MsgTypeConfigImpl implements UserMsgTypeConfig {

    private int ver;

    @Override
    public int webMessageOpenFlag() {
        // -1 matches neither 0 nor 1, the values the default flags use.
        return -1;
    }

    @Override
    public int noDisturbingFlag() {
        return -1;
    }
    @Override
    public int receiveMessageFlag() {
        return -1;
    }
    @Override
    public int importanceFlag() {
        return -1;
    }

}
