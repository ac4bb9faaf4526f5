package com.teldatro.module.shared;

/**
 * Stand-in for the maker's shared library (not available): the outcome of a remote call, as the
 * kernels' RPC services report it.
 */
public interface RPCResult {

    boolean success();

    String message();
}
