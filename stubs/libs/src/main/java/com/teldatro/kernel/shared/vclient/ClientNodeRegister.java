package com.teldatro.kernel.shared.vclient;

/**
 * Stand-in for the maker's shared library (not available): registration of client nodes.
 */
public final class ClientNodeRegister {

    private ClientNodeRegister() {
    }

    /**
     * Tells the node register about this node.
     */
    public interface ClientNodeProvider {
    }
}
