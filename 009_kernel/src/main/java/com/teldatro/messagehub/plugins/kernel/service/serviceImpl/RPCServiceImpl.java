/*
 * Adapts the organize and privilege API clients to the RPCService interface by unwrapping their
 * result envelopes. Each lookup makes one client call and returns the envelope's data when its
 * error flag is false, otherwise null; isSuperAdmin falls back to false instead. Nothing is thrown
 * or logged here, so to a caller a failed call looks the same as a successful call whose data is
 * null. The clients return two different envelope types, the organize BaseResult and the privilege
 * BaseResult, which this class names in full where needed.
 */
package com.teldatro.messagehub.plugins.kernel.service.serviceImpl;

import com.teldatro.messagehub.plugins.kernel.service.RPCService;
import com.teldatro.module.shared.RPCResult;
import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.mo.EnterpriseGroupMo;
import com.teldatro.organize.common.model.mo.SimpleUserMo;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.organize.common.model.pojo.BusinessTimePojo;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;
import com.teldatro.organize.common.model.pojo.EnterpriseConfigPojo;
import com.teldatro.organize.common.model.pojo.UserPagePojo;
import com.teldatro.organize.common.model.pojo.UsersPojo;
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
    @Resource
    private DepartmentApi departmentApi;
    @Autowired
    private UserDepPrivilegeApi userDepPrivilegeApi;
    @Autowired
    private RoleApi roleApi;
    /**
     * Privilege-side user client. Its calls return the privilege BaseResult and the privilege
     * UsersPojo, not the organize types imported above.
     */
    @Autowired
    private UserApi userApi;
    /**
     * Organize-side user client, separate from the privilege UserApi above. Only searchChildIdsSdk
     * calls through this field.
     */
    @Autowired
    private com.teldatro.organize.sdk.api.UserApi orgUserApi;
    /**
     * Organize user client used by every other organize user lookup in this class.
     */
    @Autowired
    private com.teldatro.organize.sdk.api.UserApi userApiOrganize;
    @Autowired
    private UserOrganizeApi userOrganizeApi;
    @Autowired
    private com.teldatro.organize.sdk.api.OrganizeApi organizeApi;
    @Autowired
    private com.teldatro.organize.sdk.api.SysApi sysApi;

    @Override
    public EnterpriseConfigPojo enterpriseConfig(Integer enterpriseId) {
        // getIsError is read without a null check, so the client must return a non-null envelope.
        // On error the method returns null rather than throwing.
        BaseResult<EnterpriseConfigPojo> result = enterpriseGroupsApi.getEnterpriseConfig(enterpriseId);
        if (!result.getIsError())return result.getData();
        return null;
    }

    @Override
    public EnterpriseGroupMo enterprise(Integer enterpriseId) {
        // Single enterprise by group id, with the same unwrap rule: data on success, null on
        // error.
        BaseResult<EnterpriseGroupMo> result = enterpriseGroupsApi.getEnterpriseByGroupIdApi(enterpriseId);
        if (!result.getIsError())return result.getData();
        return null;
    }

    @Override
    public List<EnterpriseGroupMo> enterpriseList(List<Integer> enterpriseId) {
        // The list is returned exactly as the client gives it, so its order and how unknown ids
        // are handled depend on that client.
        BaseResult<List<EnterpriseGroupMo>> result = enterpriseGroupsApi.getEnterpriseByIdsApi(enterpriseId);
        if (!result.getIsError())return result.getData();
        return null;
    }

    @Override
    public DepartmentPojo department(Integer depId) {
        BaseResult<DepartmentPojo> result = departmentApi.getDepartmentById(depId);
        if (!result.getIsError())return result.getData();
        return null;
    }

    @Override
    public List<Integer> getDepIdsByEnterpriseId(Integer enterpriseId) {
        // Only ids are returned here. Use departmentList to turn them into department records.
        BaseResult<List<Integer>> result = departmentApi.getDepIdsByEnterpriseId(enterpriseId);
        if (!result.getIsError())return result.getData();
        return null;
    }

    @Override
    public List<DepartmentPojo> departmentList(List<Integer> depId) {
        BaseResult<List<DepartmentPojo>> baseResult = departmentApi.getDepartmentByIds(depId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public BusinessTimePojo businessTimeByDate(Integer deptId, String date) {
        // date is passed on as a plain string, without parsing or checking it here.
        BaseResult<BusinessTimePojo> result = departmentApi.getBusinessTimeByDate(deptId, date);
        if (!result.getIsError())return result.getData();
        return null;
    }

    @Override
    public List<RolePojo> getRolesByUser(Integer userId, Integer enterpriseId) {
        // Role and privilege calls return com.teldatro.privilege.response.BaseResult, not the
        // organize BaseResult imported above.
        com.teldatro.privilege.response.BaseResult<List<RolePojo>> baseResult = roleApi.getRolesByUser(userId, enterpriseId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public Map<Integer, List<RolePojo>> batchGetUserRoleList(List<Integer> userId) {
        // The Integer-keyed map is returned as the client builds it. No entries are added or
        // removed here.
        com.teldatro.privilege.response.BaseResult<Map<Integer, List<RolePojo>>> baseResult = roleApi.batchGetUserRoleList(userId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public UsersPojo userList(Integer userId) {
        // Same client call and unwrap as getUserById, despite the different name.
        BaseResult<UsersPojo> baseResult = userApiOrganize.getUserById(userId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<UsersPojo> userList(List<Integer> userId) {
        // Same client call and unwrap as getUserByIdList.
        BaseResult<List<UsersPojo>> baseResult = userApiOrganize.getUserByIdList(userId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> getAllChildUser(Integer userId) {
        BaseResult<List<Integer>> baseResult = userApiOrganize.getAllChildUser(userId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<SimpleUserMo> getMailListUsersByUser(Integer enterpriseId, Integer userId) {
        BaseResult<List<SimpleUserMo>> baseResult = userOrganizeApi.getMailListUsersByUser(enterpriseId,userId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<UsersPojo> getAuthorizedUser() {
        // Delegates to the client's getSpecialUser; no filtering happens here.
        BaseResult<List<UsersPojo>> baseResult = userApiOrganize.getSpecialUser();
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public boolean isSuperAdmin(Integer enterpriseId, Integer userId) {
        // Arguments go to the privilege API as userId, enterpriseId, reversed from this method's
        // signature. An error flag or null data both give false, so a failed call reads as "not
        // super admin".
        com.teldatro.privilege.response.BaseResult<Boolean> baseResult = userApi.isSuperAdmin(userId, enterpriseId);
        if (!baseResult.getIsError()) return baseResult.getData() == null ? false : baseResult.getData().booleanValue();
        return false;
    }

    @Override
    public List<EnterpriseGroupMo> getEnterpriseByCreateId(Integer userId) {
        BaseResult<List<EnterpriseGroupMo>> baseResult = enterpriseGroupsApi.getEnterpriseByCreateId(userId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> getPrivilegeDepIdByUserIdAndGroupId(Integer userId, Integer groupId,Boolean filterClosedShops) {
        // filterClosedShops is a boxed Boolean passed on as is, so a null value reaches the client
        // unchanged.
        BaseResult<List<Integer>> baseResult = userDepPrivilegeApi.getPrivilegeDepIdByUserIdAndGroupId(userId, groupId,filterClosedShops);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public com.teldatro.privilege.pojo.UsersPojo getUsersById(Integer userId) {
        com.teldatro.privilege.response.BaseResult<com.teldatro.privilege.pojo.UsersPojo> baseResult = userApi.getUsersById(userId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public Map<Integer, List<RolePojo>> getUserRoleList(Map<String,Object> params) {
        // params is forwarded as is, with no key checks here.
        com.teldatro.privilege.response.BaseResult<Map<Integer, List<RolePojo>>> baseResult = roleApi.getUserRoleList(params);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> searchChildIdsSdk(Integer userId, Integer showFrozen) {
        // showFrozen is forwarded unchanged; its allowed values are whatever the organize client
        // accepts.
        BaseResult<List<Integer>> baseResult = orgUserApi.searchChildIdsSdk(userId, showFrozen);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> findAllChildOrganizeids(Integer organizeId) {
        BaseResult<List<Integer>> baseResult = organizeApi.findAllChildOrganizeids(organizeId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> searchUserIdsByOrganize(List<Integer> organizeIds, Integer showFrozen) {
        BaseResult<List<Integer>> baseResult = organizeApi.searchUserIdsByOrganize(organizeIds, showFrozen);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> filterHiddenUser(List<Integer> userIds) {
        BaseResult<List<Integer>> baseResult = userApiOrganize.filterHiddenUser(userIds);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<com.teldatro.privilege.pojo.UsersPojo> getUserByRoleIds(String roleIds, Integer groupId) {
        // roleIds is one String handed to the client without splitting or parsing.
        com.teldatro.privilege.response.BaseResult<List<com.teldatro.privilege.pojo.UsersPojo>> baseResult= userApi.getUserByRoleIds(roleIds, groupId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<com.teldatro.privilege.pojo.UsersPojo> getAllUserByRoleIds(String roleIds, Integer groupId) {
        // Same argument handling as getUserByRoleIds but a different client endpoint; the result
        // is unwrapped the same way.
        com.teldatro.privilege.response.BaseResult<List<com.teldatro.privilege.pojo.UsersPojo>> baseResult = userApi.getAllUserByRoleIds(roleIds, groupId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<Integer> getSortedUserIds(List<Integer> unLoginUserIds) {
        // The returned order comes entirely from the client's result. This method does no sorting
        // of its own.
        BaseResult<List<Integer>> baseResult = userApiOrganize.getSortedUserIds(unLoginUserIds);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<Map<String,Object>> getUserInfo(List<Integer> userIds, Integer enterpriseId) {
        // Each user comes back as an untyped map, so callers must know the key names the client
        // uses.
        BaseResult<List<Map<String,Object>>> baseResult = userApiOrganize.getUserInfo(userIds, enterpriseId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<UsersPojo> getChildUserByUserIdAndGroupId(Integer userId) {
        BaseResult<List<UsersPojo>> baseResult = userApiOrganize.getChildUserByUserIdAndGroupId(userId);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public Map<String,Object> getUserPageList(UserPagePojo userPagePojo) {
        // The page query object goes out unchanged, and the page comes back as a plain map, not a
        // typed object.
        BaseResult<Map<String,Object>> baseResult = userApiOrganize.getUserPageList(userPagePojo);
        if (!baseResult.getIsError())return baseResult.getData();
        return null;
    }

    @Override
    public List<UsersPojo> getUserByIdList(List<Integer> userIdList) {
        BaseResult<List<UsersPojo>> result = userApiOrganize.getUserByIdList(userIdList);
        if (!result.getIsError())return result.getData();
        return null;
    }

    @Override
    public UsersPojo getUserById(final Integer userId) {
        BaseResult<UsersPojo> result = userApiOrganize.getUserById(userId);
        if (!result.getIsError())return result.getData();
        return null;
    }

    @Override
    public SystemConfigureMo getSystemConfigureByGroupId(final Integer groupId, final String groupCorpId, final Integer systemType) {
        BaseResult<SystemConfigureMo> baseResult = sysApi.getSystemConfigureByGroupId(groupId, groupCorpId, systemType);
        // Unlike the other lookups, a null envelope is checked first, so a null response yields
        // null instead of a NullPointerException.
        if (baseResult != null && !baseResult.getIsError())
            return baseResult.getData();
        return null;
    }

    /**
     * Result value with a fixed success flag and a message that can be changed. The factories
     * below are the intended way to build one.
     */
    private static class RPCResultImpl implements RPCResult {

        private final boolean success;
        private String message;

        public RPCResultImpl(boolean success) {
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
         * Success result; its message stays null.
         */
        static RPCResultImpl newSuccess() {
            return new RPCResultImpl(true);
        }

        /**
         * Failure result carrying the given message, which may itself be null.
         */
        static RPCResultImpl newFail(String message) {
            RPCResultImpl rpcResult = new RPCResultImpl(false);
            rpcResult.setMessage(message);
            return rpcResult;
        }

        public void setMessage(final String message) {
            this.message = message;
        }
    }
}
