/*
 * Declares remote lookups of enterprises, departments, business time, users, roles and system
 * configuration, keyed mostly by Integer ids or lists of them. Two classes named UsersPojo appear:
 * the imported one from the organize package and a fully qualified one from the privilege package.
 * Callers must check which of the two a method returns.
 */
package com.teldatro.messagehub.plugins.kernel.service;

import com.teldatro.organize.common.model.mo.EnterpriseGroupMo;
import com.teldatro.organize.common.model.mo.SimpleUserMo;
import com.teldatro.organize.common.model.mo.SystemConfigureMo;
import com.teldatro.organize.common.model.pojo.BusinessTimePojo;
import com.teldatro.organize.common.model.pojo.DepartmentPojo;
import com.teldatro.organize.common.model.pojo.EnterpriseConfigPojo;
import com.teldatro.organize.common.model.pojo.UserPagePojo;
import com.teldatro.organize.common.model.pojo.UsersPojo;
import com.teldatro.privilege.pojo.RolePojo;
import java.util.List;
import java.util.Map;

/**
 * The service that RPCServiceImpl implements.
 */
public interface RPCService {

    EnterpriseConfigPojo enterpriseConfig(Integer enterpriseId);

    EnterpriseGroupMo enterprise(Integer enterpriseId);

    List<EnterpriseGroupMo> enterpriseList(List<Integer> enterpriseId);

    DepartmentPojo department(Integer depId);

    List<Integer> getDepIdsByEnterpriseId(Integer enterpriseId);

    List<DepartmentPojo> departmentList(List<Integer> depId);

    BusinessTimePojo businessTimeByDate(Integer deptId, String date);

    List<RolePojo> getRolesByUser(Integer userId, Integer enterpriseId);

    Map<Integer, List<RolePojo>> batchGetUserRoleList(List<Integer> userId);

    /**
     * Takes one id and returns one UsersPojo despite the plural name; the overload below takes a
     * list.
     */
    UsersPojo userList(Integer userId);

    List<UsersPojo> userList(List<Integer> userId);

    List<Integer> getAllChildUser(Integer userId);

    List<SimpleUserMo> getMailListUsersByUser(Integer enterpriseId, Integer userId);

    List<UsersPojo> getAuthorizedUser();

    boolean isSuperAdmin(Integer enterpriseId, Integer userId);

    List<EnterpriseGroupMo> getEnterpriseByCreateId(Integer userId);

    /**
     * filterClosedShops is a Boolean, so a caller can pass null as well as true or false.
     */
    List<Integer> getPrivilegeDepIdByUserIdAndGroupId(Integer userId, Integer groupId,Boolean filterClosedShops);

    /**
     * Returns the privilege package's UsersPojo, not the imported organize one that getUserById
     * returns.
     */
    com.teldatro.privilege.pojo.UsersPojo getUsersById(Integer userId);

    Map<Integer, List<RolePojo>> getUserRoleList(Map<String,Object> params);

    /**
     * showFrozen is an Integer flag, here and in searchUserIdsByOrganize.
     */
    List<Integer> searchChildIdsSdk(Integer userId, Integer showFrozen);

    List<Integer> findAllChildOrganizeids(Integer organizeId);

    List<Integer> searchUserIdsByOrganize(List<Integer> organizeIds, Integer showFrozen);

    List<Integer> filterHiddenUser(List<Integer> userIds);

    /**
     * roleIds is passed as one String, not as a list.
     */
    List<com.teldatro.privilege.pojo.UsersPojo> getUserByRoleIds(String roleIds, Integer groupId);

    List<com.teldatro.privilege.pojo.UsersPojo> getAllUserByRoleIds(String roleIds, Integer groupId);

    List<Integer> getSortedUserIds(List<Integer> unLoginUserIds);

    List<Map<String,Object>> getUserInfo(List<Integer> userIds, Integer enterpriseId);

    List<UsersPojo> getChildUserByUserIdAndGroupId(Integer userId);

    Map<String,Object> getUserPageList(UserPagePojo userPagePojo);

    List<UsersPojo> getUserByIdList(List<Integer> userIdList);

    UsersPojo getUserById(Integer userId);

    /**
     * Has the same signature as SystemConfigureService.getSystemConfigureByGroupId.
     */
    SystemConfigureMo getSystemConfigureByGroupId(Integer groupId, String groupCorpId, Integer systemType);
}
