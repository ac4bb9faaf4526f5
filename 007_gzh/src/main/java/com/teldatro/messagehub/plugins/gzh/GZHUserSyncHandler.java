/*
 * Stores a user's binding state as one PluginsCfg row keyed by user id. The row is looked up, then
 * inserted if absent or otherwise updated. It holds the open id as value, the current time as
 * description, and the delete flag marks unsubscribed users.
 */
package com.teldatro.messagehub.plugins.gzh;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.LocalDateTimeUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.mapper.PluginsCfgMapper;
import com.teldatro.messagehub.plugins.kernel.module.PluginsCfg;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;

import org.springframework.stereotype.Service;

@ConditionOnSubs("GZH")
@Service
public class GZHUserSyncHandler {

    @Resource
    private PluginsCfgMapper pluginsCfgMapper;

    public void syncUser(String userId, String openId, Boolean isSubscribe) {
        // For example, userId "42" gives the key "gzh_user:42"; selectOne expects at most one row
        // per key.
        String key = "gzh_user:" + userId;
        PluginsCfg pluginsCfg = pluginsCfgMapper.selectOne(new LambdaQueryWrapper<>(PluginsCfg.class)
                .eq(PluginsCfg::getCfgKey, key)
        );
        // With no row yet, one is inserted; otherwise the existing row is overwritten in place, so
        // repeated messages for the same user keep a single row.
        if (pluginsCfg == null) {
            pluginsCfg = new PluginsCfg();
            pluginsCfg.setCfgKey(key);
            pluginsCfg.setCfgValue(openId);
            // The time is stored as "yyyy-MM-dd HH:mm:ss" text.
            pluginsCfg.setCfgDesc(LocalDateTimeUtil.format(LocalDateTime.now(), DatePattern.NORM_DATETIME_FORMATTER));
            // 0 marks a subscribed user and 1 an unsubscribed one; isSubscribe is unboxed here, so
            // a null argument throws.
            pluginsCfg.setDelFlag(isSubscribe ? 0 : 1);
            pluginsCfgMapper.insert(pluginsCfg);
        } else {
            pluginsCfg.setCfgValue(openId);
            pluginsCfg.setCfgDesc(LocalDateTimeUtil.format(LocalDateTime.now(), DatePattern.NORM_DATETIME_FORMATTER));
            pluginsCfg.setDelFlag(isSubscribe ?  0: 1);
            pluginsCfgMapper.updateById(pluginsCfg);
        }
    }

}
