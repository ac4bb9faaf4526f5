package com.teldatro.module.shared;

/**
 * Stand-in for the maker's shared library (not available): the common type of the kernels' RPC
 * services. The kernels declare every method they use on their own sub-interface.
 */
public interface RPCService {
}
