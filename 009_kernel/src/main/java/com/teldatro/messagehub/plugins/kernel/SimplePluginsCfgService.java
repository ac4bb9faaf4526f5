/*
 * A caching front for plugin settings. Because it is @Primary, it is injected wherever a
 * PluginsCfgService is requested by type. Misses fall through to the database-backed
 * PluginsCfgServiceImpl.
 */
package com.teldatro.messagehub.plugins.kernel;

import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.kv.CacheService;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Primary
@Component
public class SimplePluginsCfgService implements PluginsCfgService {

    @Autowired
    private PluginsCfgServiceImpl pluginsCfgService;

    /**
     * Static, so one cache is shared by every instance of this class.
     */
    private  static final CacheService<String, String> PC = new CacheService.MapCacheService<>(true);

    @Override
    public String cfg(final String key) {
        return PC.putIfAbsentAndGet(key, new Supplier<String>() {
            @Override
            public String get() {
                String cfg = pluginsCfgService.cfg(key);
                // Turns an empty stored value into null, so callers see empty and missing keys
                // alike.
                return Util.isEmpty(cfg) ? null : cfg;
            }
        }, 15, TimeUnit.SECONDS);
    }

    @Override
    public boolean exists(final String key) {
        // A cached key answers true without a query; otherwise the database is asked.
        if (PC.contains(key)) return true;
        return pluginsCfgService.exists(key);
    }
}
