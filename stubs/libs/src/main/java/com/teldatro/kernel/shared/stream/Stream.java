package com.teldatro.kernel.shared.stream;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.slf4j.Logger;

/**
 * Stand-in for the maker's shared library (not available): the per-message context that a
 * message stream carries.
 */
public final class Stream {

    private Stream() {
    }

    /**
     * State of one message in process: its sequence id, attributes and a logger that names it.
     */
    public interface MsgPerContext {

        String seq();

        PerLogger logger();

        <V> V setAttrIfAbsentAndGet(String key, Function<String, V> function);

        /**
         * Log lines that start with the message's sequence id.
         */
        interface PerLogger {

            default void info(Logger log, String message) {
                log.info(message);
            }

            default void error(Logger log, Throwable e, String message) {
                log.error(message, e);
            }
        }
    }

    public abstract static class MsgPerContextImpl implements MsgPerContext {

        private final String seq;

        private final Map<String, Object> attrs;

        /**
         * @param attrs the attributes to start from; null for none
         */
        protected MsgPerContextImpl(String seq, Map<String, Object> attrs) {
            this.seq = seq;
            this.attrs = attrs == null ? new ConcurrentHashMap<>() : new ConcurrentHashMap<>(attrs);
        }

        @Override
        public String seq() {
            return seq;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <V> V setAttrIfAbsentAndGet(String key, Function<String, V> function) {
            return (V) attrs.computeIfAbsent(key, function);
        }
    }
}
