package com.teldatro.kernel.shared;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the maker's shared library (not available): this host's network address.
 */
public final class NetUtil {

    private NetUtil() {
    }

    public static InetAddress getLocalAddress() {
        try {
            return InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }
}
