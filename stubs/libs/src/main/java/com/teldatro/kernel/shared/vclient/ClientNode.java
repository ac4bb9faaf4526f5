package com.teldatro.kernel.shared.vclient;

import com.teldatro.kernel.shared.Util;

/**
 * Stand-in for the maker's shared library (not available): the id of this client node.
 */
public final class ClientNode {

    public static final String UUID_STR = Util.uniqueFirstPart();

    private ClientNode() {
    }
}
