package com.teldatro.messagehub.kernel;

public interface UserMsgTypeConfig extends MsgTypeConfig {

    /**
     * 是否开启 Web 警告
     *
     * @return 0 / 1
     */
    int webMessageOpenFlag();

    /**
     * 是否开启 免打扰
     *
     * @return 0 / 1
     */
    int noDisturbingFlag();

    int receiveMessageFlag();

    int importanceFlag();
}
