/*
 * Gives this process's node within the hub, a Node type that adds a port to the sdk node, and a
 * constant computed once when the interface initializes.
 */
package com.teldatro.messagehub.kernel;

import com.teldatro.kernel.shared.Util;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This process as a node of the hub.
 */
public interface NodeManager {

    String UUID_STR = Util.uniqueFirstPart();

    Node node();

    interface NodeProvider {
        Node node();
    }

    /**
     * Equality and hash code include the inherited sdk fields as well as the port.
     */
    @EqualsAndHashCode(callSuper = true)
    @Data
    class Node extends com.teldatro.messagehub.sdk.model.internal.Node {
        private int port;
    }
}
