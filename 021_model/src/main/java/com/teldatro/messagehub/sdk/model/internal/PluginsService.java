/*
 * Node identity source whose default id is computed once, when the interface loads, and shared by
 * all implementations.
 */
package com.teldatro.messagehub.sdk.model.internal;

import com.teldatro.kernel.shared.Util;

public interface PluginsService {

    String UUID_STR = Util.uniqueFirstPart();

    default String nodeId() {
        return UUID_STR;
    }

    String ip();

    void heartbeat(Node node);
}
