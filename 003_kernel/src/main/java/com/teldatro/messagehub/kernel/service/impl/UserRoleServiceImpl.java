/*
 * Asks the privilege service's UserApi whether a user is a super administrator in a group. It logs
 * the arguments and turns a null response or null data into false instead of passing null on.
 */
package com.teldatro.messagehub.kernel.service.impl;

import com.teldatro.messagehub.kernel.service.UserRoleService;
import com.teldatro.privilege.api.UserApi;
import com.teldatro.privilege.response.BaseResult;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UserRoleServiceImpl implements UserRoleService {
    private static final Logger log = LoggerFactory.getLogger(UserRoleServiceImpl.class);
    @Resource
    private UserApi userApi;

    @Override
    public Boolean isSuperAdmin(Integer userId, Integer groupId) {
        log.info("isSuperAdmin userId:{},groupId:{}", userId, groupId);
        BaseResult<Boolean> isSuperAdmin = userApi.isSuperAdmin(userId, groupId);
        // A missing response and missing data both count as not an admin.
        if (isSuperAdmin != null && isSuperAdmin.getData() != null) {
            return isSuperAdmin.getData();
        }
        return false;
    }

}
