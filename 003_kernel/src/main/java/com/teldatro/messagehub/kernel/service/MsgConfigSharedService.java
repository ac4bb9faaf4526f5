package com.teldatro.messagehub.kernel.service;

import com.teldatro.messagehub.kernel.MsgGroup;
import com.teldatro.messagehub.kernel.MsgTypeConfig;
import com.teldatro.messagehub.kernel.MsgTypeConfigNode;
import com.teldatro.messagehub.kernel.MsgTypeTemplate;
import com.teldatro.messagehub.kernel.model.entity.MessageType;

import java.util.List;

/**
 * 消息配置共享服务
 */
public interface MsgConfigSharedService {


    /**
     * 根据消息类型编码获取消息配置
     *
     * @param typeCode 消息类型编码
     * @return 消息配置
     */
    MsgTypeConfig msgTypeConfig(String typeCode);


    /**
     * Receives MessageType rows that are already parsed. No file or stream is passed, so the xlsx
     * has been read before this call. Returns nothing, so no result reports how many rows were
     * synced.
     */
    void syncMessageTypeFromXlsx(List<MessageType> messageTypes);


    /**
     * 获取系统消息配置
     *
     * @return 系统消息配置
     */
    List<MsgTypeConfigNode> sysConfig();

    /**
     * 获取企业消息配置
     *
     * @param enterpriseId 企业id
     * @return 企业消息配置
     */
    List<MsgTypeConfigNode> groupConfig(int enterpriseId);

    /**
     * 获取用户消息配置
     *
     * @param userId       用户id
     * @param enterpriseId 组织id
     * @return 用户消息配置
     */
    List<MsgTypeConfigNode> userConfig(int userId, int enterpriseId);

    /**
     * 获取消息分组
     *
     * @return 消息分组
     */
    List<MsgGroup> msgGroup();


    // ------------------------------local msg template----------------------------------------------------------------

    /**
     * 获取本地消息模板
     *
     * @param typeCode 消息类型编码
     * @return 本地消息模板
     */
    @Deprecated
    MsgTypeTemplate localTemplate(String typeCode);

    /**
     * 获取所有本地消息模板
     *
     * @return 本地消息模板列表
     */
    @Deprecated
    List<MsgTypeTemplate> localTemplateList();


    // ------------------------------push msg template----------------------------------------------------------------

    /**
     * 获取推送消息模板
     *
     * @param typeCode 消息类型编码
     * @return 推送消息模板列表
     */
    @Deprecated
    List<MsgTypeTemplate> pushTemplate(String typeCode);

    /**
     * 获取指定平台的推送消息模板
     *
     * @param typeCode 消息类型编码
     * @param platform 推送平台
     * @return 指定平台的推送消息模板
     */
    @Deprecated
    MsgTypeTemplate pushTemplate(String typeCode, int platform);

    /**
     * 获取所有推送消息模板
     *
     * @return 推送消息模板
     */
    @Deprecated
    List<MsgTypeTemplate> pushTemplateList();


}
