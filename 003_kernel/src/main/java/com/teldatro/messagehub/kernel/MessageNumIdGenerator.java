/*
 * Produces numeric long ids through a single gen call.
 */
package com.teldatro.messagehub.kernel;

public interface MessageNumIdGenerator {
    long gen();
}
