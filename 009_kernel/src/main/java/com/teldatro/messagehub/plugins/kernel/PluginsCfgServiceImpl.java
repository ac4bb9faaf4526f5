/*
 * Reads plugin settings straight from the database on every call, counting only rows whose delete
 * flag is 0.
 */
package com.teldatro.messagehub.plugins.kernel;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.teldatro.messagehub.plugins.kernel.mapper.PluginsCfgMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PluginsCfgServiceImpl implements PluginsCfgService {

    @Autowired
    PluginsCfgMapper cfgMapper;

    @Override
    public String cfg(final String key) {
        // Filters on key and delFlag 0; selectOne expects at most one match, and a missing row
        // yields null, which cfg returns unchanged.
        PluginsCfg pluginsCfg =
                cfgMapper.selectOne(
                        new LambdaQueryWrapper<>(PluginsCfg.class).eq(PluginsCfg::getCfgKey, key).eq(PluginsCfg::getDelFlag, 0));
        if (pluginsCfg == null) return null;
        return pluginsCfg.getCfgValue();
    }

    @Override
    public boolean exists(final String key) {
        // Builds the same filter as cfg but only asks whether a row exists, without loading its
        // value.
        return new LambdaQueryChainWrapper<>(cfgMapper).eq(PluginsCfg::getCfgKey, key)
        .eq(PluginsCfg::getDelFlag, 0).exists();
    }
}
