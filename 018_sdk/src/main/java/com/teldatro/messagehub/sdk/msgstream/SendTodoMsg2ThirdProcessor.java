package com.teldatro.messagehub.sdk.msgstream;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.sdk.TodoMessageV2Api;
import com.teldatro.messagehub.sdk.model.kafka.TodoMsgEvent;
import com.teldatro.module.shared.BaseResult;

import java.util.function.Function;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface SendTodoMsg2ThirdProcessor {

    void send(final TodoMsgEventContext context);

    interface TodoMsgEventContext extends Stream.MsgPerContext {
        public static TodoMsgEventContext from(final TodoMsgEvent todoMsgEvent) {
            return new SimpleTodoMsgEventContext(
                    Util.isEmpty(todoMsgEvent.getTraceId())?(todoMsgEvent.getOp() + "-" + todoMsgEvent.getTodoMsg().getId()):todoMsgEvent.getTraceId()
                    , todoMsgEvent);
        }

        TodoMsgEvent todoMsgEvent();

        String url();

        class SimpleTodoMsgEventContext extends Stream.MsgPerContextImpl implements TodoMsgEventContext {

            private final static Logger log = LoggerFactory.getLogger(SimpleTodoMsgEventContext.class);

            final TodoMsgEvent todoMsgEvent;

            private final Stream.MsgPerContext.PerLogger perLogger = new PerLogger() {
            };

            /**
             * Must be set through setTodoMessageV2Api before url() falls through to the remote
             * lookup.
             */
            TodoMessageV2Api todoMessageV2Api;

            private SimpleTodoMsgEventContext(String seq, TodoMsgEvent todoMsgEvent) {
                super(seq, null);
                this.todoMsgEvent = todoMsgEvent;
            }

            public PerLogger logger() {
                return this.perLogger;
            }

            @Override
            public TodoMsgEvent todoMsgEvent() {
                return this.todoMsgEvent;
            }

            @Override
            public String url() {
                if (todoMsgEvent == null) return null;
                final TodoMsgEvent.TodoMsg todoMsg = todoMsgEvent.getTodoMsg();
                final String oauthUrl = todoMsg.getOauthUrl();
                if (Util.isNotEmpty(oauthUrl)) return oauthUrl;

                final Value<String> value = this.setAttrIfAbsentAndGet("SimpleTodoMsgEventContext:todoMsgUrl", new Function<String,Value<String>>() {
                    @Override
                    public Value<String> apply(String key) {
                        final BaseResult<String> baseResult = todoMessageV2Api.getTodoMsgUrl(todoMsgEvent);
                        logger().info(log,"request url result: " + JSONAccessor.impl().format(baseResult));
                        // A null or error result becomes Value(null), so the caller gets null
                        // rather than an exception.
                        return (baseResult == null || baseResult.getIsError())? new Value<>(null):
                                new Value<>(baseResult.getData());
                    }
                });
                return value.ref;
            }

            public void setTodoMessageV2Api(final TodoMessageV2Api todoMessageV2Api) { this.todoMessageV2Api = todoMessageV2Api; }
        }

        @EqualsAndHashCode
        @ToString
        public static class Value<T> {
            final T ref;
            public Value(final T ref) {
                this.ref = ref;
            }
            public T getRef() { return this.ref; }
        }
    }

}
