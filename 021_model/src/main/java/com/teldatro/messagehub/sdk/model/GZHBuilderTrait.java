/*
 * Fluent builder contract that sets a template id, a parameter context and a link; each call
 * returns the builder.
 */
package com.teldatro.messagehub.sdk.model;

public interface GZHBuilderTrait<T> {

    T gzhTemplateId(String gzhTemplateUrl);

    T paramContext(ParamContext paramContext);

    T url(String url);
}
