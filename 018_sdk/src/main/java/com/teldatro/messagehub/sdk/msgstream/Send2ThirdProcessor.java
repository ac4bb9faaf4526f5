/*
 * Defines the processor contract for sending a user message to a third party, along with the
 * per-message context the processor receives. The context is built with from, then given a
 * MessageHubV2Api and optionally a TypeTmp through its setters. Its URL accessors call that API,
 * log the returned BaseResult, and hand back the data, or null when the result is missing or an
 * error. Both URL lookups go through setAttrIfAbsentAndGet under fixed keys on the inherited
 * context.
 */
package com.teldatro.messagehub.sdk.msgstream;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.kernel.shared.Util;
import com.teldatro.kernel.shared.stream.Stream;
import com.teldatro.messagehub.sdk.MessageHubV2Api;
import com.teldatro.messagehub.sdk.model.ThirdMessage;
import com.teldatro.messagehub.sdk.model.kafka.UserMessageModel;
import com.teldatro.module.shared.BaseResult;

import java.util.function.Function;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface Send2ThirdProcessor {
    void send(final UserMessageContext context);



    interface UserMessageContext extends Stream.MsgPerContext {
        /**
         * The sequence id is the trace id, or the message id when Util.isEmpty reports the trace
         * id as empty; for example, a model with no trace id and id 42 gets sequence 42.
         */
        public static UserMessageContext from(final UserMessageModel userMessageModel) {
            return new SimpleUserMessageContext(
                    Util.isEmpty(userMessageModel.getTraceId())?userMessageModel.getId():userMessageModel.getTraceId()
                    , userMessageModel);
        }

        UserMessageModel message();

        TypeTmp typeTmp();

        String messageUrl();

        String messageOAuthUrl();

        /**
         * A mutable holder for the source module and a break flag; the context returns null for it
         * until setTypeTmp is called.
         */
        @ToString
        @Setter
        @EqualsAndHashCode
        @Getter
        public static class TypeTmp {
            private String sourceModule;
            private boolean breakProcess;
        }

        class SimpleUserMessageContext extends Stream.MsgPerContextImpl implements UserMessageContext {

            private final static Logger log = LoggerFactory.getLogger(SimpleUserMessageContext.class);

            final UserMessageModel userMessage;

            /**
             * The anonymous subclass overrides nothing, so all logging goes through PerLogger's
             * inherited methods.
             */
            private final Stream.MsgPerContext.PerLogger perLogger = new PerLogger() {
            };

            /**
             * Must be set through setMessageHubV2Api before either URL accessor reaches its remote
             * call.
             */
            MessageHubV2Api messageHubV2Api;

            private TypeTmp typeTmp;

            private SimpleUserMessageContext(String seq, UserMessageModel userMessage) {
                super(seq, null);
                this.userMessage = userMessage;
            }

            public PerLogger logger() {
                return this.perLogger;
            }

            @Override
            public UserMessageModel message() {
                return this.userMessage;
            }

            @Override
            public TypeTmp typeTmp() {
                return typeTmp;
            }

            @Override
            public String messageUrl() {
                final ThirdMessage thirdMessage = this.userMessage.getThirdMessage();

                // With no third-party message there is nothing to resolve, so the method returns
                // before any attribute is stored or any remote call is made.
                if (thirdMessage == null) return null;

                final Value<String> value = this.setAttrIfAbsentAndGet("SimpleUserMessageContext:messageUrl", new Function<String,Value<String>>() {
                    @Override
                    public Value<String> apply(String key) {
                        final BaseResult<String> baseResult = messageHubV2Api.getMessageUrl(thirdMessage);
                        logger().info(log,"request redirect url result: " + JSONAccessor.impl().format(baseResult));
                        // Wrapping the result in Value yields a non-null object even when the URL
                        // is null, so an error result looks the same as a missing URL.
                        return (baseResult == null || baseResult.getIsError())? new Value<>(null):
                                new Value<>(baseResult.getData());
                    }
                });
                return value.ref;
            }

            @Override
            public String messageOAuthUrl() {
                // Unlike messageUrl, there is no guard here: the whole user message is sent to the
                // API even if it carries no third-party message.
                final Value<String> value = this.setAttrIfAbsentAndGet("SimpleUserMessageContext:messageOAuthUrl", new Function<String,Value<String>>() {
                    @Override
                    public Value<String> apply(String key) {
                        final BaseResult<String> baseResult = messageHubV2Api.getMessageOAuthUrl(userMessage);
                        logger().info(log,"request redirect url result: " + JSONAccessor.impl().format(baseResult));
                        return (baseResult == null || baseResult.getIsError())? new Value<>(null):
                                new Value<>(baseResult.getData());
                    }
                });
                return value.ref;
            }

            public void setMessageHubV2Api(final MessageHubV2Api messageHubV2Api) { this.messageHubV2Api = messageHubV2Api; }

            public void setTypeTmp(final TypeTmp typeTmp) { this.typeTmp = typeTmp; }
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
