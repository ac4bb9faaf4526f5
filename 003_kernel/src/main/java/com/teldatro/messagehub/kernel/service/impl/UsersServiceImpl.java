/*
 * Wraps the privilege service's UserApi lookups of users by id list, id, user name, phone and
 * employee number. Each method logs its input, calls the matching remote method, logs the response
 * and unwraps its data. When the response or its data is null, the list lookup returns an empty
 * list and the single-user lookups return null. No state is kept beyond the injected client.
 */
package com.teldatro.messagehub.kernel.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.teldatro.messagehub.kernel.service.UsersService;
import com.teldatro.privilege.api.UserApi;
import com.teldatro.privilege.pojo.UsersPojo;
import com.teldatro.privilege.response.BaseResult;

import jakarta.annotation.Resource;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UsersServiceImpl implements UsersService {

    private static final Logger log = LoggerFactory.getLogger(UsersServiceImpl.class);
    @Resource
    private UserApi userApi;

    @Override
    public List<UsersPojo> getUserByIdList(List<Integer> ids) {
        log.info("getUserByIdList ids:{}", ids);
        BaseResult<List<UsersPojo>> getUserByIdList = userApi.getUsersListPostByIds(ids);
        // Only this method serialises the response to JSON with fastjson for the log; the others
        // log the response object directly through the placeholder.
        log.info("getUserByIdList getUserByIdList:{}", JSONObject.toJSONString(getUserByIdList));
        if (getUserByIdList != null && getUserByIdList.getData() != null) {
            return getUserByIdList.getData();
        }
        // A new empty ArrayList instead of null lets callers iterate the result without a null
        // check.
        return Lists.newArrayList();
    }

    @Override
    public UsersPojo getUserById(Integer id) {
        log.info("getUserById id:{}", id);
        BaseResult<UsersPojo> getUserById = userApi.getUsersById(id);
        log.info("getUserById:{}", getUserById);
        if (getUserById != null && getUserById.getData() != null) {
            return getUserById.getData();
        }
        // Null means the remote call gave no response or no data, so callers must check before
        // use.
        return null;
    }

    @Override
    public UsersPojo getUserByUserName(String userName) {
        log.info("getUserByUserName userName:{}", userName);
        BaseResult<UsersPojo> getUsersByUserName = userApi.getUserByUserName(userName);
        log.info("getUsersByUserName:{}", getUsersByUserName);
        if (getUsersByUserName != null && getUsersByUserName.getData() != null) {
            return getUsersByUserName.getData();
        }
        return null;
    }

    @Override
    public UsersPojo getUserByPhone(Integer groupId, String mobilePhone, String nationalCode) {
        // Only the phone number is logged; groupId and nationalCode go to the remote lookup
        // unlogged.
        log.info("getUserByPhone mobilePhone:{}", mobilePhone);
        BaseResult<UsersPojo> getUserByPhone = userApi.getUserByPhone(groupId, mobilePhone, nationalCode);
        log.info("getUserByPhone:{}", getUserByPhone);
        if (getUserByPhone != null && getUserByPhone.getData() != null) {
            return getUserByPhone.getData();
        }
        return null;
    }

    @Override
    public UsersPojo getUserByEmployeeNumber(Integer groupId, String employeeNumber) {
        // Only the employee number is logged; groupId is passed through to the remote call
        // unlogged.
        log.info("getUserByEmployeeNumber employeeNumber:{}", employeeNumber);
        BaseResult<UsersPojo> getUserByEmployeeNumber = userApi.getUserByEmployeeNumber(groupId, employeeNumber);
        log.info("getUserByEmployeeNumber:{}", getUserByEmployeeNumber);
        if (getUserByEmployeeNumber != null && getUserByEmployeeNumber.getData() != null) {
            return getUserByEmployeeNumber.getData();
        }
        return null;
    }
}
