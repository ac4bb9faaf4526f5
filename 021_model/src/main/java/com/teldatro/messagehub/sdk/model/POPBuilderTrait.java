package com.teldatro.messagehub.sdk.model;

/**
 * A pop-up builder makes window builders (W) and takes the windows they finish.
 */
public interface POPBuilderTrait<W> {

    W newWindow();

    void append(MessageRequest.POPAttach.Window window);

    interface WindowBuilderTrait<T> {

        T title(String templateKey, ParamContext title);

        T content(String templateKey, ParamContext content);

        T title(ParamContext title);

        T content(ParamContext content);

        T pic(String pic);
    }
}
