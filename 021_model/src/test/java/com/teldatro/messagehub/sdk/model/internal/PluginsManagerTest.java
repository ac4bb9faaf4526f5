/*
 * Checks that the plugin manager refuses heartbeats for a channel until a service is registered
 * for it, with or without extra metadata.
 */
package com.teldatro.messagehub.sdk.model.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teldatro.messagehub.sdk.model.Subs;

import java.util.Map;

import org.junit.jupiter.api.Test;

class PluginsManagerTest {

    /**
     * A service with a fixed ip and a heartbeat that does nothing, which is enough for register to
     * accept it.
     */
    private static PluginsService service(String ip) {
        return new PluginsService() {
            @Override
            public String ip() {
                return ip;
            }

            @Override
            public void heartbeat(Node node) {
            }
        };
    }

    @Test
    void heartbeatNeedsRegister() {
        PluginsManager manager = PluginsManager.getOrCreate();
        RuntimeException e = assertThrows(RuntimeException.class, () -> manager.heartbeat(Subs.VOICE, Map.of()));
        assertEquals("subs must be registered first, call register(...)???: VOICE", e.getMessage());
        assertThrows(RuntimeException.class, () -> manager.heartbeat(Subs.VOICE));

        // After register, both heartbeat forms return without error; the map carries extra entries
        // such as a trace id.
        manager.register(Subs.VOICE, service("10.0.0.1"));
        manager.heartbeat(Subs.VOICE, Map.of("msgTraceId", "t1"));
        manager.heartbeat(Subs.VOICE);
    }
}
