package com.teldatro.messagehub.kernel;

import com.teldatro.messagehub.kernel.model.entity.MessageTypeUserConfig;

/**
 * 消息配置
 */
public interface MsgCfService {


    /**
     * 获取个人配置
     * @param groupId 集团 id
     * @param userId 用户 id
     * @param code 消息类型
     * @return 返回个人配置
     */
    UserMsgTypeConfig cfOnSelf(Integer groupId, Integer userId, String code);


    /**
     * 获取 关联配置
     * @param groupId 集团 id
     * @param userId 用户 id
     * @param code 消息类型
     * @return 返回关联配置
     */
    UserMsgTypeConfig cfOnLink(Integer groupId, Integer userId, String code);


    /**
     * 平台默认配置
     * @param groupId 集团 id
     * @param userId 用户 id
     * @param code 消息类型
     * @return 默认返回 null
     */
    default UserMsgTypeConfig platform(Integer groupId, Integer userId, String code){
        return null;
    }


    /**
     * 集团默认配置
     * @param groupId 集团 id
     * @param userId 用户 id
     * @param code 消息类型
     * @return 默认返回 null
     */
    default UserMsgTypeConfig group(Integer groupId, Integer userId, String code){
        return null;
    }


    /**
     * 获取用户默认配置
     * @param groupId 集团 id
     * @param userId 用户 id
     * @param code 消息类型
     * @return 默认返回 null
     */
    default MessageTypeUserConfig user(Integer groupId, Integer userId, String code){
        return null;
    }




}
