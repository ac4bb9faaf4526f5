/*
 * Content and display flags of a builder; each step returns T so calls chain.
 */
package com.teldatro.messagehub.sdk.model;

public interface TopBuilderTrait<T> {

    T content(ParamContext content);

    T content(String templateKey, ParamContext content);

    T autoClosed(boolean autoClosed);

    T flight(boolean flight);
}
