/*
 * Fluent text-message settings; each step returns T, with template arguments given either
 * positionally or by name.
 */
package com.teldatro.messagehub.sdk.model;

import java.util.List;

public interface SMSBuilderTrait<T> {

    T appId(String appId);

    T phoneList(List<String> phoneList);

    T templateId(String templateId);

    T args(String[] args);

    T args(ParamContext kvArgs);
}
