package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.Version;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 消息类型用户推送配置
 *
 */
@Data
@TableName(value = "tb_message_type_user_config")
public class MessageTypeUserConfig {

    /**
     * 主键id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 用户id
     */
    private Integer userId;

    /**
     * web消息开启标志 1开启 -1关闭
     */
    private int webMessageOpenFlag;

    /**
     * 置顶标志 1开启 -1关闭
     */
    private int topFlag;

    /**
     * 重要性标志 1开启 -1关闭
     */
    private int importanceFlag;

    /**
     * 是否免打扰 1开启 -1关闭
     */
    private int noDisturbingFlag;

    /**
     * 是否接受消息 1 接收  -1不接收
     */
    private int receiveMessageFlag = 1;

    /**
     * 消息类型id
     */
    private Integer messageTypeId;

    /**
     * 乐观锁
     */
    @Version
    private int version;

    /**
     * 创建者
     */
    private Integer createBy;

    /**
     * 更新者
     */
    private Integer modifyBy;

    /**
     * 更新时间
     */
    private LocalDateTime modifyAt;

    /**
     * 创建时间
     */
    private LocalDateTime createAt;

    /**
     * 集团 0
     */
    private Integer groupId;

    /**
     * 删除标志  1 已删除  -1未删除
     */
    private Integer delFlag;
}
