/*
 * Single check that returns a Boolean for a user id within a group id.
 */
package com.teldatro.messagehub.kernel.service;

public interface UserRoleService {
    Boolean isSuperAdmin(Integer userId, Integer groupId);

}
