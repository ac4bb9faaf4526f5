/*
 * Fluent builder contract for title and content (with or without explicit text), an override of
 * the recipient list and a message body; each call returns the builder.
 */
package com.teldatro.messagehub.sdk.model;

import java.util.List;

public interface JGBuilderTrait<T> {
    T title(String title, ParamContext paramContext);

    T content(String content, ParamContext paramContext);

    T title(ParamContext paramContext);

    T content(ParamContext paramContext);

    T overrideToUserIdList(List<Integer> achieveToUserIdList);

    T messageBody(MessageBody messageBody);
}
