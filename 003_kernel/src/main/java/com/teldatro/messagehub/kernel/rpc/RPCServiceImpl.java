/*
 * Implements the kernel's RPCService as a Spring component that forwards each call to one injected
 * client of the organize or privilege services. Every method has the same shape: it calls the
 * client and, if getIsError is false, returns getData, otherwise null, or false in isSuperAdmin.
 * Five methods also map a null reply to null before reading it. The methods share no state beyond
 * the injected clients, can be called in any order, and let any exception thrown by a client
 * propagate. The nested RPCResultImpl is a small value type holding a success flag and a message.
 */
package com.teldatro.messagehub.kernel.rpc;

import com.teldatro.module.shared.RPCResult;
import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.mo.EnterpriseGroupMo;
import com.teldatro.organize.common.model.mo.SimpleUserMo;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.organize.common.model.mo.UsersSimpleMo;
import com.teldatro.organize.common.model.pojo.BusinessTimePojo;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;
import com.teldatro.organize.common.model.pojo.EnterpriseConfigPojo;
import com.teldatro.organize.common.model.pojo.UserPagePojo;
import com.teldatro.organize.common.model.pojo.UsersPojo;
import com.teldatro.organize.common.model.pojo.UsersRelationPojo;
import com.teldatro.organize.sdk.api.DepartmentApi;
import com.teldatro.organize.sdk.api.EnterpriseGroupsApi;
import com.teldatro.organize.sdk.api.OrganizeApi;
import com.teldatro.organize.sdk.api.SysApi;
import com.teldatro.organize.sdk.api.UserDepPrivilegeApi;
import com.teldatro.organize.sdk.api.UserOrganizeApi;
import com.teldatro.privilege.api.RoleApi;
import com.teldatro.privilege.api.UserApi;
import com.teldatro.privilege.pojo.RolePojo;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RPCServiceImpl implements RPCService {
    @Resource
    private EnterpriseGroupsApi enterpriseGroupsApi;
    /**
     * Client behind department, getDepIdsByEnterpriseId, departmentList and businessTimeByDate.
     */
    @Resource
    private DepartmentApi departmentApi;
    /**
     * Used only by getPrivilegeDepIdByUserIdAndGroupId.
     */
    @Autowired
    private UserDepPrivilegeApi userDepPrivilegeApi;
    /**
     * Privilege-service role client, whose replies use the privilege BaseResult type instead of
     * the organize one.
     */
    @Autowired
    private RoleApi roleApi;
    /**
     * Privilege-service user client, distinct from the two organize UserApi fields below, and it
     * returns privilege UsersPojo objects.
     */
    @Autowired
    private UserApi userApi;
    /**
     * Organize SDK UserApi, used only by searchChildIdsSdk.
     */
    @Autowired
    private com.teldatro.organize.sdk.api.UserApi orgUserApi;
    /**
     * Same organize UserApi type as orgUserApi, and every other organize user call in this class
     * goes through this field.
     */
    @Autowired
    private com.teldatro.organize.sdk.api.UserApi userApiOrganize;
    /**
     * Used only by getMailListUsersByUser.
     */
    @Autowired
    private UserOrganizeApi userOrganizeApi;
    /**
     * Client behind findAllChildOrganizeids and searchUserIdsByOrganize.
     */
    @Autowired
    private OrganizeApi organizeApi;
    /**
     * Used only by getSystemConfigureByGroupId.
     */
    @Autowired
    private SysApi sysApi;

    /**
     * An error reply and a successful reply with null data both come back as null, so a null
     * result alone does not tell the caller which one happened. The same holds for every
     * object-returning method below.
     */
    @Override
    public EnterpriseConfigPojo enterpriseConfig(Integer enterpriseId) {
        BaseResult<EnterpriseConfigPojo> result=enterpriseGroupsApi.getEnterpriseConfig(enterpriseId);
        if(!result.getIsError())
            return result.getData();
        return null;
    }

    @Override
    public EnterpriseGroupMo enterprise(Integer enterpriseId) {
        BaseResult<EnterpriseGroupMo> result=enterpriseGroupsApi.getEnterpriseByGroupIdApi(enterpriseId);
        if(!result.getIsError())
            return result.getData();
        return null;
    }

    /**
     * Sends the whole id list in one remote call and returns the reply list unchanged, so its
     * order and size are whatever the client returns.
     */
    @Override
    public List<EnterpriseGroupMo> enterpriseList(List<Integer> enterpriseId) {
        BaseResult<List<EnterpriseGroupMo>> result=enterpriseGroupsApi.getEnterpriseByIdsApi(enterpriseId);
        if(!result.getIsError())
            return result.getData();
        return null;
    }

    @Override
    public DepartmentPojo department(Integer depId) {
        BaseResult<DepartmentPojo> result=departmentApi.getDepartmentById(depId);
        if(!result.getIsError())
            return result.getData();
        return null;
    }

    @Override
    public List<Integer> getDepIdsByEnterpriseId(Integer enterpriseId) {
        BaseResult<List<Integer>> result = departmentApi.getDepIdsByEnterpriseId(enterpriseId);
        if (!result.getIsError()) {
            return result.getData();
        }
        return null;
    }

    @Override
    public List<DepartmentPojo> departmentList(List<Integer> depId) {
        BaseResult<List<DepartmentPojo>> baseResult=departmentApi.getDepartmentByIds(depId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * date is forwarded untouched, and no parsing or validation happens here.
     */
    @Override
    public BusinessTimePojo businessTimeByDate(Integer deptId, String date) {
        BaseResult<BusinessTimePojo> result=departmentApi.getBusinessTimeByDate(deptId, date);
        if(!result.getIsError())
            return result.getData();
        return null;
    }

    /**
     * Uses the privilege-service BaseResult, which offers the same getIsError and getData pair as
     * the organize one.
     */
    @Override
    public List<RolePojo> getRolesByUser(Integer userId, Integer enterpriseId) {
        com.teldatro.privilege.response.BaseResult<List<RolePojo>> baseResult=roleApi.getRolesByUser(userId, enterpriseId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * Fetches roles for all the given users in a single remote call.
     */
    @Override
    public Map<Integer, List<RolePojo>> batchGetUserRoleList(List<Integer> userId) {
        com.teldatro.privilege.response.BaseResult<Map<Integer, List<RolePojo>>> baseResult=roleApi.batchGetUserRoleList(userId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * Single-user overload that looks the user up through userApiOrganize and returns the organize
     * UsersPojo, not the privilege type.
     */
    @Override
    public UsersPojo userList(Integer userId) {
        BaseResult<UsersPojo> baseResult=userApiOrganize.getUserById(userId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * Makes the same remote call as getUserByIdList.
     */
    @Override
    public List<UsersPojo> userList(List<Integer> userId) {
        BaseResult<List<UsersPojo>> baseResult=userApiOrganize.getUserByIdList(userId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> getAllChildUser(Integer userId) {
        BaseResult<List<Integer>> baseResult = userApiOrganize.getAllChildUser(userId);
        if (!baseResult.getIsError()) {
            return baseResult.getData();
        }
        return null;
    }

    @Override
    public List<SimpleUserMo> getMailListUsersByUser(Integer enterpriseId, Integer userId) {
        BaseResult<List<SimpleUserMo>> baseResult = userOrganizeApi.getMailListUsersByUser(enterpriseId, userId);
        if (!baseResult.getIsError()) {
            return baseResult.getData();
        }
        return null;
    }

    /**
     * Maps to the organize client's getSpecialUser, and nothing is filtered here.
     */
    @Override
    public List<UsersPojo> getAuthorizedUser() {
        BaseResult<List<UsersPojo>> baseResult = userApiOrganize.getSpecialUser();
        if (!baseResult.getIsError()) {
            return baseResult.getData();
        }
        return null;
    }

    @Override
    public boolean isSuperAdmin(Integer enterpriseId, Integer userId) {
        // The client takes userId first, the reverse of this method's parameter order, so keep
        // that order when editing.
        com.teldatro.privilege.response.BaseResult<Boolean> baseResult=userApi.isSuperAdmin(userId,enterpriseId);
        if(!baseResult.getIsError())
            return baseResult.getData()==null?false:baseResult.getData();
        return false;
    }

    @Override
    public List<EnterpriseGroupMo> getEnterpriseByCreateId(Integer userId) {
        BaseResult<List<EnterpriseGroupMo>> baseResult=enterpriseGroupsApi.getEnterpriseByCreateId(userId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * filterClosedShops is passed through as given, null included.
     */
    @Override
    public List<Integer> getPrivilegeDepIdByUserIdAndGroupId(Integer userId, Integer groupId,Boolean filterClosedShops) {
        BaseResult<List<Integer>> baseResult=userDepPrivilegeApi.getPrivilegeDepIdByUserIdAndGroupId(userId, groupId, filterClosedShops);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }



    @Override
    public com.teldatro.privilege.pojo.UsersPojo getUsersById(Integer userId) {
        com.teldatro.privilege.response.BaseResult<com.teldatro.privilege.pojo.UsersPojo> baseResult=userApi.getUsersById(userId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }



    @Override
    public com.teldatro.privilege.pojo.UsersPojo getUserByUserName(String userName) {
        com.teldatro.privilege.response.BaseResult<com.teldatro.privilege.pojo.UsersPojo> baseResult=userApi.getUserByUserName(userName);
        // Unlike most methods here, a null reply is mapped to null instead of failing on
        // getIsError.
        if(baseResult==null)
            return null;
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    @Override
    public com.teldatro.privilege.pojo.UsersPojo getUserByPhone(Integer groupId, String mobilePhone, String nationalCode) {
        com.teldatro.privilege.response.BaseResult<com.teldatro.privilege.pojo.UsersPojo> baseResult=userApi.getUserByPhone(groupId, mobilePhone, nationalCode);
        // Same null-reply guard as getUserByUserName.
        if(baseResult==null)
            return null;
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }



    @Override
    public com.teldatro.privilege.pojo.UsersPojo getUserByEmployeeNumber(Integer groupId, String employeeNumber) {
        com.teldatro.privilege.response.BaseResult<com.teldatro.privilege.pojo.UsersPojo> baseResult=userApi.getUserByEmployeeNumber(groupId, employeeNumber);
        // Same null-reply guard, so a missing reply and an error reply both give null.
        if(baseResult==null)
            return null;
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * params goes to the role client as is, and no keys are added or checked here.
     */
    @Override
    public Map<Integer, List<RolePojo>> getUserRoleList(Map<String, Object> params) {
        com.teldatro.privilege.response.BaseResult<Map<Integer, List<RolePojo>>> baseResult=roleApi.getUserRoleList(params);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> searchChildIdsSdk(Integer userId, Integer showFrozen) {
        // This is the only call made through orgUserApi, and showFrozen is forwarded unchanged.
        BaseResult<List<Integer>> baseResult=orgUserApi.searchChildIdsSdk(userId,showFrozen);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }



    @Override
    public List<Integer> findAllChildOrganizeids(Integer organizeId) {
        BaseResult<List<Integer>> baseResult=organizeApi.findAllChildOrganizeids(organizeId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> searchUserIdsByOrganize(List<Integer> organizeIds, Integer showFrozen) {
        // All organize ids go out in one call, with showFrozen passed through as given.
        BaseResult<List<Integer>> baseResult=organizeApi.searchUserIdsByOrganize(organizeIds,showFrozen);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> filterHiddenUser(List<Integer> userIds) {
        // Returns the list the organize client sends back for userIds, and this method does not
        // alter userIds itself.
        BaseResult<List<Integer>> baseResult=userApiOrganize.filterHiddenUser(userIds);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * roleIds travels as a single String, and this method differs from getAllUserByRoleIds only in
     * which client method it calls.
     */
    @Override
    public List<com.teldatro.privilege.pojo.UsersPojo> getUserByRoleIds(String roleIds, Integer groupId) {
        com.teldatro.privilege.response.BaseResult<List<com.teldatro.privilege.pojo.UsersPojo>> baseResult=userApi.getUserByRoleIds(roleIds, groupId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    @Override
    public List<com.teldatro.privilege.pojo.UsersPojo> getAllUserByRoleIds(String roleIds, Integer groupId) {
        com.teldatro.privilege.response.BaseResult<List<com.teldatro.privilege.pojo.UsersPojo>> baseResult=userApi.getAllUserByRoleIds(roleIds, groupId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * Any ordering comes from the organize client, and this method only unwraps the list.
     */
    @Override
    public List<Integer> getSortedUserIds(List<Integer> unLoginUserIds) {
        BaseResult<List<Integer>> baseResult=userApiOrganize.getSortedUserIds(unLoginUserIds);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * Each map is returned as the client built it, and no keys are read here.
     */
    @Override
    public List<Map<String, Object>> getUserInfo(List<Integer> userIds, Integer enterpriseId) {
        BaseResult<List<Map<String, Object>>> baseResult=userApiOrganize.getUserInfo(userIds, enterpriseId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * Only userId is sent, because the client call takes no group argument.
     */
    @Override
    public List<UsersPojo> getChildUserByUserIdAndGroupId(Integer userId) {
        BaseResult<List<UsersPojo>> baseResult=userApiOrganize.getChildUserByUserIdAndGroupId(userId);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * The paging input travels inside userPagePojo, and the returned map is passed back untouched.
     */
    @Override
    public Map<String, Object> getUserPageList(UserPagePojo userPagePojo) {
        BaseResult<Map<String, Object>> baseResult=userApiOrganize.getUserPageList(userPagePojo);
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    @Override
    public List<UsersPojo> getUserByIdList(List<Integer> userIdList) {
        // Same remote call as userList(List).
        BaseResult<List<UsersPojo>> result = userApiOrganize.getUserByIdList(userIdList);
        if(!result.getIsError()){
            return result.getData();
        }
        return null;
    }

    @Override
    public SystemConfigureMo getSystemConfigureByGroupId(Integer groupId, String groupCorpId, Integer systemType) {
        BaseResult<SystemConfigureMo> baseResult=sysApi.getSystemConfigureByGroupId(groupId, groupCorpId, systemType);
        // Guards against a null reply before checking getIsError, and systemType and groupCorpId
        // are forwarded unchanged.
        if(baseResult==null)
            return null;
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    @Override
    public List<UsersRelationPojo> getUserByGroupIdAndKeyOrIds(UsersSimpleMo usersSimpleMo) {
        BaseResult<List<UsersRelationPojo>> baseResult=userApiOrganize.getUserByGroupIdAndKeyOrIds(usersSimpleMo);
        // Null-reply guard, as in the other lookups that tolerate a missing reply.
        if(baseResult==null)
            return null;
        if(!baseResult.getIsError())
            return baseResult.getData();
        return null;
    }


    /**
     * Pairs a success flag fixed at construction with a message that stays settable. Being
     * private, it can only be created inside RPCServiceImpl.
     */
    private static class RPCResultImpl implements RPCResult {

        private final boolean success;
        /**
         * Stays null for instances made by newSuccess, and is set by newFail or setMessage.
         */
        private String message;

        public RPCResultImpl(final boolean success) {
            this.success = success;
        }

        @Override
        public boolean success() {
            return success;
        }

        @Override
        public String message() {
            return message;
        }

        /**
         * Builds a success result whose message() returns null.
         */
        static RPCResultImpl newSuccess() {
            return new RPCResultImpl(true);
        }


        /**
         * Builds a failed result and stores the given message, null included, before returning it.
         */
        static RPCResultImpl newFail(final String message) {
            RPCResultImpl rpcResult = new RPCResultImpl(false);
            rpcResult.setMessage(message);
            return rpcResult;
        }


        /**
         * The only mutator, so the message can change after construction while success cannot.
         */
        public void setMessage(final String message) {
            this.message = message;
        }
    }

}
