/*
 * Maps rows of tb_plugins_cfg to key/value configuration entries through MyBatis-Plus, with Lombok
 * generating the accessors.
 */
package com.teldatro.messagehub.plugins.kernel.module;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 插件配置表
 */
@Data
@TableName("tb_plugins_cfg")
public class PluginsCfg {
    /**
     * cfg_key is the primary key column, so each key identifies at most one row.
     */
    @TableId(value = "cfg_key", type = IdType.NONE)
    private String cfgKey;

    private String cfgValue;

    private String cfgDesc;

    /**
     * As a primitive int, delFlag is 0 when never set, never null.
     */
    private int delFlag;
}
