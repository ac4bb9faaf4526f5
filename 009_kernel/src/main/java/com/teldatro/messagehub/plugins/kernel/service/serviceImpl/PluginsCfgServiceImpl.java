/*
 * Reads plugin configuration values by key from the table behind PluginsCfgMapper, counting only
 * rows whose delete flag is 0. cfg returns the stored value, or null when no live row exists, and
 * exists reports whether such a row is present.
 */
package com.teldatro.messagehub.plugins.kernel.service.serviceImpl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.teldatro.messagehub.plugins.kernel.mapper.PluginsCfgMapper;
import com.teldatro.messagehub.plugins.kernel.module.PluginsCfg;
import com.teldatro.messagehub.plugins.kernel.service.PluginsCfgService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PluginsCfgServiceImpl implements PluginsCfgService {

    @Autowired
    PluginsCfgMapper cfgMapper;

    @Override
    public String cfg(String key) {
        // MyBatis-Plus selectOne fails when more than one live row has the same key, so each key
        // is expected to be unique among rows not marked deleted.
        PluginsCfg pluginsCfg = cfgMapper.selectOne( new LambdaQueryWrapper<>(PluginsCfg.class)
                .eq(PluginsCfg::getCfgKey, key)
                .eq(PluginsCfg::getDelFlag, 0));
        if (pluginsCfg == null) {
            return null;
        }
        return pluginsCfg.getCfgValue();
    }

    @Override
    public boolean exists(String key) {
        // True whenever a live row exists, even if its value is null, so this can differ from cfg
        // returning non-null.
        return new LambdaQueryChainWrapper<>(cfgMapper)
                .eq(PluginsCfg::getCfgKey, key)
                .eq(PluginsCfg::getDelFlag, 0)
                .exists();
    }
}
