/*
 * Builds per-user subscription keys: user 7 and code a give messagehub:userCf:7:a.
 */
package com.teldatro.messagehub.kernel;

public final class Keys {
    // 用户订阅某条消息配置
    public static String userCfOnMsgTypeKey(Integer userId, String code) {
        return "messagehub:userCf:" + userId + ":" + code;
    }
}
