/*
 * Contract for responses that expose an integer user id list callers can append to.
 */
package com.teldatro.messagehub.plugins.bridge.reply;

import java.util.List;

public interface UserIdAsResponse {

    List<Integer> userIdList();

    UserIdAsResponse appendUser(Integer userId);

    UserIdAsResponse appendUser(List<Integer> userId);

}
