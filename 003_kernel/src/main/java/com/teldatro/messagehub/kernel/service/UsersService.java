/*
 * Lookups of UsersPojo, either in a batch by id list or singly by id, user name, enterprise-scoped
 * phone with area code, or employee number.
 */
package com.teldatro.messagehub.kernel.service;

import com.teldatro.privilege.pojo.UsersPojo;

import java.util.List;

public interface UsersService {
    List<UsersPojo>  getUserByIdList(List<Integer> list);
    UsersPojo  getUserById(Integer userId);
    UsersPojo  getUserByUserName(String userName);
    UsersPojo  getUserByPhone(Integer enterpriseId, String phone, String mobileAreaCode);
    UsersPojo  getUserByEmployeeNumber(Integer enterpriseId, String employeeNumber);
}
