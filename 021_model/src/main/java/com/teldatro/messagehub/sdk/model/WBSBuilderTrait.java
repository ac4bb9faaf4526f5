/*
 * Content and recipients of a websocket push; each step returns T for chaining.
 */
package com.teldatro.messagehub.sdk.model;

public interface WBSBuilderTrait<T> {

    T content(ParamContext content);

    T content(String templateKey, ParamContext content);

    T connection(String connection);

    T user(Integer... userList);

    T mac(String... macList);

    T group(String... groupList);

    T group(MessageRequest.GroupPath groupPath);

    T client(String... clientList);

    T messageType(String messageType);
}
