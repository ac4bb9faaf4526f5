/*
 * Per-message context that wraps a typed Msg with a sequence value, passing null as the
 * superclass's second argument. It hands out one logger per context.
 */
package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.kernel.shared.stream.Stream;

public class MsgContext<T extends Msg<?>> extends Stream.MsgPerContextImpl {

    final T msg;

    /**
     * Anonymous PerLogger overriding nothing, built once and returned by logger().
     */
    private final Stream.MsgPerContext.PerLogger perLogger = new Stream.MsgPerContext.PerLogger() {
    };

    public MsgContext(String seq, T msg) {
        super(seq, null);
        this.msg = msg;
    }

    public Stream.MsgPerContext.PerLogger logger() {
        return perLogger;
    }

    public T msg() {
        return msg;
    }
}
