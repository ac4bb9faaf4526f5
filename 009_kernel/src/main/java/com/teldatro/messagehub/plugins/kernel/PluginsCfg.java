/*
 * A row of table tb_plugins_cfg holding one key/value setting; Lombok generates the getters that
 * the config services' query lambdas reference.
 */
package com.teldatro.messagehub.plugins.kernel;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName(value = "tb_plugins_cfg")
public class PluginsCfg {

    @TableId(value = "cfg_key", type = IdType.NONE)
    private String cfgKey;
    private String cfgValue;
    private String cfgDesc;
    private int delFlag;
}
