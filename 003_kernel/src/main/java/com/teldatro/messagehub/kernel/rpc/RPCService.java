/*
 * Declares the calls the kernel makes to the organize and privilege services about enterprises,
 * departments, business times, users, roles and department privileges, on top of the shared
 * RPCService contract. RPCServiceImpl in this module implements every method by forwarding to one
 * remote client and unwrapping its reply. It returns null when the reply is flagged as an error,
 * or false for isSuperAdmin, so callers need to null-check every object result.
 */
package com.teldatro.messagehub.kernel.rpc;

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
import com.teldatro.privilege.pojo.RolePojo;

import java.util.List;
import java.util.Map;

public interface RPCService extends com.teldatro.module.shared.RPCService {

    EnterpriseConfigPojo enterpriseConfig(Integer enterpriseId);

    EnterpriseGroupMo enterprise(Integer enterpriseId);

    List<EnterpriseGroupMo> enterpriseList(List<Integer> enterpriseId);

    DepartmentPojo department(Integer depId);

    List<Integer> getDepIdsByEnterpriseId(Integer enterpriseId);

    List<DepartmentPojo> departmentList(List<Integer> depId);

    /**
     * The implementation forwards date as a String without parsing or validating it.
     */
    BusinessTimePojo businessTimeByDate(Integer deptId, String date);

    List<RolePojo> getRolesByUser(Integer userId, Integer enterpriseId);

    Map<Integer, List<RolePojo>> batchGetUserRoleList(List<Integer> userId);

    /**
     * Overloaded by the list version below, and both return the organize UsersPojo.
     */
    UsersPojo userList(Integer userId);

    List<UsersPojo> userList(List<Integer> userId);

    List<Integer> getAllChildUser(Integer userId);

    List<SimpleUserMo> getMailListUsersByUser(Integer enterpriseId, Integer userId);

    /**
     * The return type is primitive because the implementation folds both an error reply and a null
     * answer into false.
     */
    boolean isSuperAdmin(Integer enterpriseId, Integer userId);

    List<UsersPojo> getAuthorizedUser();

    List<EnterpriseGroupMo> getEnterpriseByCreateId(Integer userId);

    /**
     * filterClosedShops is a nullable Boolean that the implementation forwards unchanged.
     */
    List<Integer> getPrivilegeDepIdByUserIdAndGroupId(Integer userId,Integer groupId,Boolean filterClosedShops);



    /**
     * The fully qualified return type is the privilege-service UsersPojo, a different class from
     * the imported organize UsersPojo used by other methods here.
     */
    com.teldatro.privilege.pojo.UsersPojo getUsersById(Integer userId);



    com.teldatro.privilege.pojo.UsersPojo getUserByUserName(String userName);

    com.teldatro.privilege.pojo.UsersPojo getUserByPhone(Integer groupId, String mobilePhone, String nationalCode);



    com.teldatro.privilege.pojo.UsersPojo getUserByEmployeeNumber(Integer groupId, String employeeNumber);


    Map<Integer, List<RolePojo>> getUserRoleList(Map<String, Object> params);


    /**
     * showFrozen is an Integer flag that the implementation passes through without interpreting
     * it.
     */
    List<Integer> searchChildIdsSdk(Integer userId,Integer showFrozen);



    List<Integer> findAllChildOrganizeids(Integer organizeId);


    List<Integer> searchUserIdsByOrganize(List<Integer> organizeIds, Integer showFrozen);


    List<Integer> filterHiddenUser (List<Integer>userIds);

    /**
     * The implementation passes roleIds as one String without splitting or parsing it.
     */
    List<com.teldatro.privilege.pojo.UsersPojo> getUserByRoleIds(String roleIds,Integer groupId);

    List<com.teldatro.privilege.pojo.UsersPojo> getAllUserByRoleIds(String roleIds,Integer groupId);

    List<Integer> getSortedUserIds(List<Integer> unLoginUserIds);

    List<Map<String, Object>> getUserInfo(List<Integer> userIds, Integer enterpriseId);

    List<UsersPojo> getChildUserByUserIdAndGroupId(Integer userId);

    Map<String,Object> getUserPageList(UserPagePojo userPagePojo);

    /**
     * Implemented with the same remote call as userList(List), so both return the same data.
     */
    List<UsersPojo> getUserByIdList(List<Integer> userIdList);

    SystemConfigureMo getSystemConfigureByGroupId(Integer groupId, String groupCorpId, Integer systemType);

    List<UsersRelationPojo> getUserByGroupIdAndKeyOrIds(UsersSimpleMo usersSimpleMo);
}
