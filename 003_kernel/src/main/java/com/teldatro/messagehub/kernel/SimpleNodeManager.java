/*
 * Keeps one process-wide NodeManager that forwards node() to the most recently registered
 * NodeProvider; calling node() before any registration throws NullPointerException.
 */
package com.teldatro.messagehub.kernel;

/**
 * 可以灵活的更换接口实现.
 * 保证节点唯一使用.
 */
public class SimpleNodeManager implements NodeManager {

    // 一个进程只需要一个
    private static final SimpleNodeManager INSTANCE = new SimpleNodeManager();
    private NodeProvider nodeProvider;

    private SimpleNodeManager() {
    }

    public static SimpleNodeManager getOrCreate() {
        return INSTANCE;
    }

    /**
     * This method is package-private, so only code in this package can register, and a later call
     * replaces the earlier provider.
     */
    void register(NodeProvider nodeProvider) {
        this.nodeProvider = nodeProvider;
    }

    @Override
    public Node node() {
        return nodeProvider.node();
    }

}
