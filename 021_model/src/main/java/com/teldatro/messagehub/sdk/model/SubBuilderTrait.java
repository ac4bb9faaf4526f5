/*
 * Generic over T so that each channel builder returns its own type and the chain goes on; the
 * recipients, rule, schedule and flags set through these steps belong to the request as a whole.
 */
package com.teldatro.messagehub.sdk.model;

import java.util.List;
import java.util.Locale;

/**
 * The settings that every channel builder shares; each step returns T.
 */
public interface SubBuilderTrait<T> {

    T toUserIdList(List<Integer> toUserIdList);

    T toGroup(ToUserGroup toUserGroup);

    T sendUserId(Long sendUserId);

    T ruleId(String ruleId);

    T routing(String routing);

    T locale(Locale locale);

    T group(String group);

    T from(String from);

    T tagList(List<String> tagList);

    T delaySec(int delaySec);

    T delayAtTime(long delayAtTime);

    T delayAtCron(String delayAtCron);

    T any(Any any);

    T sync();

    T approveFlag(boolean approveFlag);
}
