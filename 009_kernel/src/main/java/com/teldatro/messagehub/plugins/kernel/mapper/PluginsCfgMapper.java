/*
 * MyBatis-Plus mapper giving the inherited BaseMapper CRUD methods for PluginsCfg rows.
 */
package com.teldatro.messagehub.plugins.kernel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.messagehub.plugins.kernel.module.PluginsCfg;

public interface PluginsCfgMapper extends BaseMapper<PluginsCfg> {
}
