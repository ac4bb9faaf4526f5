/*
 * Process-wide registry that keeps one Plugin entry per Subs in a static map cache behind a single
 * instance. register creates the entry and starts a per-minute task. That task builds a Node from
 * the registered PluginsService and the entry's latest meta and passes it to that service's
 * heartbeat. The heartbeat methods then refresh the entry's time, counter and meta, and they
 * require register to have run for the same Subs first.
 */
package com.teldatro.messagehub.sdk.model.internal;

import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.kv.CacheService;
import com.teldatro.messagehub.sdk.model.Subs;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class PluginsManager {

    private static final PluginsManager INSTANCE = new PluginsManager();

    private static final CacheService.MapCacheService<Subs, Plugin> plugins = new CacheService.MapCacheService<>(false);

    private PluginsManager() {

    }

    public static PluginsManager getOrCreate() {
        return PluginsManager.INSTANCE;
    }

    public void register(Subs subs, PluginsService pluginsService) {
        // Only an absent entry gets a new Plugin and a schedule. A present entry is returned
        // untouched, so registering the same Subs again keeps the first PluginsService and adds no
        // second task.
        plugins.updateAndGet(subs, v -> {
            if (v == null) {
                v = new Plugin();
                v.setSubs(subs);
                v.setPluginsService(pluginsService);
                // report this node once a minute
                Util.schedule(ThreadCache.scheduled, () -> {
                    // The entry is looked up on each run, so meta stored later by heartbeat(subs,
                    // meta) is included in the next report.
                    Plugin plugin = plugins.get(subs);
                    Node node = new Node();
                    node.setId(subs.getName() + ":" + pluginsService.nodeId());
                    node.setNodeId(pluginsService.nodeId());
                    node.setIp(pluginsService.ip());
                    node.setType("plugins");
                    node.setTime(LocalDateTime.now());
                    node.setMeta(plugin.getMeta());
                    pluginsService.heartbeat(node);
                }, 1L, TimeUnit.MINUTES, idx -> true, () -> true);
            }
            return v;
        });
    }

    public void heartbeat(Subs subs, Map<String, Object> meta) {
        plugins.updateAndGet(subs, v -> {
            if (v == null) {
                throw new RuntimeException("subs must be registered first, call register(...)???: " + subs);
            }
            v.setHeartbeatTime(System.currentTimeMillis());
            v.updated.incrementAndGet();
            v.setMeta(meta);
            return v;
        });
    }

    /**
     * Unlike the two-argument form, this leaves the stored meta as it is.
     */
    public void heartbeat(Subs subs) {
        plugins.updateAndGet(subs, v -> {
            if (v == null) {
                throw new RuntimeException("subs must be registered first.");
            }
            v.setHeartbeatTime(System.currentTimeMillis());
            v.updated.incrementAndGet();
            return v;
        });
    }

    @Data
    static class Plugin {
        Subs subs;
        PluginsService pluginsService;
        private long heartbeatTime;
        private Map<String, Object> meta;
        private AtomicLong updated = new AtomicLong(0);
    }
}
