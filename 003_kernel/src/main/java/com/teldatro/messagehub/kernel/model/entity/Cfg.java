package com.teldatro.messagehub.kernel.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * <p>
 * 配置表
 * </p>
 */
@Data
@TableName("tb_cfg")
public class Cfg {

    /**
     * 配置key
     */
    private String cfgKey;

    /**
     * 配置内容
     */
    private String cfgText;

    /**
     * 配置内容的md5
     */
    private String cfgMd5;

    /**
     * 删除状态
     */
    private int delFlag;

    /**
     * 版本, 更新内容的版本
     */
    private int ver;
}
