/*
 * Third-party channel settings; each step returns T for chaining.
 */
package com.teldatro.messagehub.sdk.model;

import java.util.List;

public interface ThirdBuilderTrait<T> {

    T overrideToUserIdList(List<Integer> toUserIdList);

    T thirdMessage(ThirdMessage thirdMessage);
}
