package com.teldatro.kernel.shared.stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import org.slf4j.Logger;

/**
 * Stand-in for the maker's shared library (not available): a stream of one message context. It
 * runs its subscriber inline, on the caller's thread, when subscribe is called; then the
 * doFinally actions, with the signal that ended it.
 */
public final class Stream<T> {

    public enum SignalType {
        ON_COMPLETE, ON_ERROR
    }

    private final T value;

    private final List<Consumer<SignalType>> finallyActions = new ArrayList<>();

    private Stream(T value) {
        this.value = value;
    }

    public static <T> Stream<T> from(T value) {
        return new Stream<>(value);
    }

    public Stream<T> doFinally(Consumer<SignalType> action) {
        finallyActions.add(action);
        return this;
    }

    /**
     * Hands the value to onNext, then onComplete; an exception of onNext goes to onError.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void subscribe(CoreSubscriber<?> coreSubscriber) {
        CoreSubscriber subscriber = coreSubscriber;
        SignalType signal = SignalType.ON_COMPLETE;
        try {
            subscriber.onNext(value);
            subscriber.onComplete();
        } catch (RuntimeException e) {
            signal = SignalType.ON_ERROR;
            subscriber.onError(e);
        } finally {
            for (Consumer<SignalType> action : finallyActions) {
                action.accept(signal);
            }
        }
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

        public Object getAttr(String key) {
            return attrs.get(key);
        }

        public void setAttr(String key, Object value) {
            attrs.put(key, value);
        }
    }
}
