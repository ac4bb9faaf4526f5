/*
 * Fluent builder contract for a title and content, each set either from text plus a ParamContext
 * or from the ParamContext alone.
 */
package com.teldatro.messagehub.sdk.model;

public interface FloatBuilderTrait<W> {
    W title(String title, ParamContext paramContext);

    W content(String content, ParamContext paramContext);

    W title(ParamContext paramContext);

    W content(ParamContext paramContext);
}
