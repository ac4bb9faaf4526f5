package messagehub.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.teldatro.organize.common.base.BaseResult;
import com.teldatro.organize.common.model.mo.EnterpriseGroupMo;
import com.teldatro.organize.common.model.mo.JpushMo;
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
import com.teldatro.organize.sdk.api.JpushApi;
import com.teldatro.organize.sdk.api.OrganizeApi;
import com.teldatro.organize.sdk.api.SysApi;
import com.teldatro.organize.sdk.api.UserApi;
import com.teldatro.organize.sdk.api.UserDepPrivilegeApi;
import com.teldatro.organize.sdk.api.UserOrganizeApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the maker's organize service (users, departments, enterprises and their
 * third-party channel settings): answers its Feign interfaces from the data file (StubData), logs
 * each look-up, and shows the data it answers from at /stubs/organize.
 */
@RestController
public class OrganizeStandIn implements UserApi, DepartmentApi, SysApi, EnterpriseGroupsApi, OrganizeApi, UserDepPrivilegeApi,
        UserOrganizeApi, JpushApi {

    private static final Logger log = LoggerFactory.getLogger(OrganizeStandIn.class);

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final StubData data;

    public OrganizeStandIn(StubData data) {
        this.data = data;
    }

    private static <T> BaseResult<T> ok(T value) {
        BaseResult<T> result = new BaseResult<>();
        result.setData(value);
        return result;
    }

    private static UsersPojo pojo(StubData.User user) {
        UsersPojo pojo = new UsersPojo();
        pojo.setId(user.id());
        pojo.setUserName(user.userName());
        pojo.setTrilateralId(user.trilateralId());
        pojo.setEncryptionUserid(user.encryptionUserid());
        pojo.setDingdingUserId(user.dingdingUserId());
        pojo.setFeishuUserId(user.feishuUserId());
        pojo.setFeishuOpenId(user.feishuOpenId());
        return pojo;
    }

    private static DepartmentPojo pojo(StubData.Department department) {
        DepartmentPojo pojo = new DepartmentPojo();
        pojo.setName(department.name());
        pojo.setLongitude(department.longitude());
        pojo.setLatitude(department.latitude());
        return pojo;
    }

    private static SystemConfigureMo pojo(StubData.SystemConfigure configure) {
        SystemConfigureMo mo = new SystemConfigureMo();
        mo.setSystemType(configure.systemType());
        mo.setIsSendMessage(configure.isSendMessage());
        mo.setGroupCorpId(configure.groupCorpId());
        mo.setAgentId(configure.agentId());
        mo.setEncryptionCorpid(configure.encryptionCorpid());
        mo.setAuthInfoAgentid(configure.authInfoAgentid());
        return mo;
    }

    /** The users below userId (its reports, their reports, ...). */
    private List<StubData.User> below(Integer userId) {
        List<StubData.User> found = new ArrayList<>();
        for (StubData.User user : data.getUsers()) {
            if (user.leaderId() != null && Objects.equals(user.leaderId(), userId)) {
                found.add(user);
                found.addAll(below(user.id()));
            }
        }
        return found;
    }

    /** A department and every department below it. */
    private List<Integer> departmentTree(Integer departmentId) {
        List<Integer> ids = new ArrayList<>();
        if (data.department(departmentId) == null) {
            return ids;
        }
        ids.add(departmentId);
        for (StubData.Department department : data.getDepartments()) {
            if (Objects.equals(department.parentId(), departmentId)) {
                ids.addAll(departmentTree(department.id()));
            }
        }
        return ids;
    }

    // organize UserApi

    /**
     * An absent userId (the plugins' services pass a null target user) finds no user.
     */
    @Override
    public BaseResult<UsersPojo> getUserById(@RequestParam(value = "userId", required = false) Integer userId) {
        log.info("getUserById " + userId);
        StubData.User user = data.user(userId);
        return ok(user == null ? null : pojo(user));
    }

    @Override
    public BaseResult<List<UsersPojo>> getUserByIdList(List<Integer> userIdList) {
        log.info("getUserByIdList " + userIdList);
        return ok(userIdList.stream().map(data::user).filter(Objects::nonNull).map(OrganizeStandIn::pojo).toList());
    }

    @Override
    public BaseResult<List<Integer>> getAllChildUser(Integer userId) {
        return ok(below(userId).stream().map(StubData.User::id).toList());
    }

    /** The hidden users. */
    @Override
    public BaseResult<List<UsersPojo>> getSpecialUser() {
        return ok(data.getUsers().stream().filter(StubData.User::hidden).map(OrganizeStandIn::pojo).toList());
    }

    /** Frozen users count only with showFrozen 1. */
    @Override
    public BaseResult<List<Integer>> searchChildIdsSdk(Integer userId, Integer showFrozen) {
        return ok(below(userId).stream().filter(u -> !u.frozen() || Objects.equals(showFrozen, 1)).map(StubData.User::id).toList());
    }

    @Override
    public BaseResult<List<Integer>> filterHiddenUser(List<Integer> userIds) {
        return ok(userIds.stream().filter(id -> data.user(id) == null || !data.user(id).hidden()).toList());
    }

    /** Known users by name, then the unknown ids. */
    @Override
    public BaseResult<List<Integer>> getSortedUserIds(List<Integer> userIds) {
        List<Integer> sorted = new ArrayList<>(userIds.stream().map(data::user).filter(Objects::nonNull)
                .sorted(Comparator.comparing(StubData.User::userName)).map(StubData.User::id).toList());
        userIds.stream().filter(id -> data.user(id) == null).forEach(sorted::add);
        return ok(sorted);
    }

    @Override
    public BaseResult<List<Map<String, Object>>> getUserInfo(List<Integer> userIds, Integer enterpriseId) {
        List<Map<String, Object>> infos = new ArrayList<>();
        for (Integer id : userIds) {
            StubData.User user = data.user(id);
            if (user != null && Objects.equals(user.enterpriseId(), enterpriseId)) {
                Map<String, Object> info = new HashMap<>();
                info.put("userId", user.id());
                info.put("userName", user.userName());
                info.put("departmentId", user.departmentId());
                StubData.Department department = data.department(user.departmentId());
                info.put("departmentName", department == null ? null : department.name());
                infos.add(info);
            }
        }
        return ok(infos);
    }

    @Override
    public BaseResult<List<UsersPojo>> getChildUserByUserIdAndGroupId(Integer userId) {
        return ok(below(userId).stream().map(OrganizeStandIn::pojo).toList());
    }

    /** The query model has no fields here: one page of every user. */
    @Override
    public BaseResult<Map<String, Object>> getUserPageList(UserPagePojo userPagePojo) {
        Map<String, Object> page = new HashMap<>();
        page.put("total", data.getUsers().size());
        page.put("list", data.getUsers().stream().map(OrganizeStandIn::pojo).toList());
        return ok(page);
    }

    /** The query and answer models have no fields here: one answer per user. */
    @Override
    public BaseResult<List<UsersRelationPojo>> getUserByGroupIdAndKeyOrIds(UsersSimpleMo usersSimpleMo) {
        return ok(data.getUsers().stream().map(u -> new UsersRelationPojo()).toList());
    }

    // DepartmentApi

    @Override
    public BaseResult<DepartmentPojo> getDepartmentById(Integer depId) {
        log.info("getDepartmentById " + depId);
        StubData.Department department = data.department(depId);
        return ok(department == null ? null : pojo(department));
    }

    @Override
    public BaseResult<List<Integer>> getDepIdsByEnterpriseId(Integer enterpriseId) {
        return ok(data.getDepartments().stream().filter(d -> Objects.equals(d.enterpriseId(), enterpriseId)).map(StubData.Department::id).toList());
    }

    @Override
    public BaseResult<List<DepartmentPojo>> getDepartmentByIds(List<Integer> depIds) {
        return ok(depIds.stream().map(data::department).filter(Objects::nonNull).map(OrganizeStandIn::pojo).toList());
    }

    /** The model has no fields here: an answer for a known department, none otherwise. */
    @Override
    public BaseResult<BusinessTimePojo> getBusinessTimeByDate(Integer deptId, String date) {
        return ok(data.department(deptId) == null ? null : new BusinessTimePojo());
    }

    // SysApi

    /**
     * The settings of the group for the system type; a groupCorpId, when given, must be theirs.
     */
    @Override
    public BaseResult<SystemConfigureMo> getSystemConfigureByGroupId(Integer groupId, String groupCorpId, Integer systemType) {
        log.info("getSystemConfigureByGroupId " + groupId + " " + groupCorpId + " " + systemType);
        StubData.SystemConfigure configure = data.systemConfigure(groupId, systemType);
        if (configure == null || (groupCorpId != null && !groupCorpId.isEmpty() && !groupCorpId.equals(configure.groupCorpId()))) {
            return ok(null);
        }
        return ok(pojo(configure));
    }

    @Override
    public BaseResult<List<SystemConfigureMo>> getSystemListByGroupIdOrEncryptionCorpid(Integer groupId, String encryptionCorpid,
                                                                                       Integer systemType) {
        List<SystemConfigureMo> list = new ArrayList<>();
        for (StubData.Enterprise enterprise : data.getEnterprises()) {
            for (StubData.SystemConfigure configure : enterprise.systemConfigures()) {
                boolean byGroup = groupId != null && Objects.equals(enterprise.id(), groupId);
                boolean byCorp = encryptionCorpid != null && encryptionCorpid.equals(configure.encryptionCorpid());
                if ((byGroup || byCorp) && (systemType == null || Objects.equals(systemType, configure.systemType()))) {
                    list.add(pojo(configure));
                }
            }
        }
        return ok(list);
    }

    // EnterpriseGroupsApi (its models have no fields here: an answer per known enterprise)

    @Override
    public BaseResult<EnterpriseConfigPojo> getEnterpriseConfig(Integer enterpriseId) {
        return ok(data.enterprise(enterpriseId) == null ? null : new EnterpriseConfigPojo());
    }

    @Override
    public BaseResult<EnterpriseGroupMo> getEnterpriseByGroupIdApi(Integer enterpriseId) {
        return ok(data.enterprise(enterpriseId) == null ? null : new EnterpriseGroupMo());
    }

    @Override
    public BaseResult<List<EnterpriseGroupMo>> getEnterpriseByIdsApi(List<Integer> enterpriseIds) {
        return ok(enterpriseIds.stream().filter(id -> data.enterprise(id) != null).map(id -> new EnterpriseGroupMo()).toList());
    }

    /** The enterprise of the user. */
    @Override
    public BaseResult<List<EnterpriseGroupMo>> getEnterpriseByCreateId(Integer userId) {
        return ok(data.user(userId) == null ? List.of() : List.of(new EnterpriseGroupMo()));
    }

    // OrganizeApi

    @Override
    public BaseResult<List<Integer>> findAllChildOrganizeids(Integer organizeId) {
        return ok(departmentTree(organizeId));
    }

    /** The users of the departments and of those below them; frozen users only with showFrozen 1. */
    @Override
    public BaseResult<List<Integer>> searchUserIdsByOrganize(List<Integer> organizeIds, Integer showFrozen) {
        List<Integer> departments = organizeIds.stream().flatMap(id -> departmentTree(id).stream()).toList();
        return ok(data.getUsers().stream().filter(u -> departments.contains(u.departmentId()))
                .filter(u -> !u.frozen() || Objects.equals(showFrozen, 1)).map(StubData.User::id).toList());
    }

    // UserDepPrivilegeApi

    /** The department of the user in the group and those below it. */
    @Override
    public BaseResult<List<Integer>> getPrivilegeDepIdByUserIdAndGroupId(Integer userId, Integer groupId, Boolean filterClosedShops) {
        StubData.User user = data.user(userId);
        if (user == null || !Objects.equals(user.enterpriseId(), groupId)) {
            return ok(List.of());
        }
        return ok(departmentTree(user.departmentId()));
    }

    // UserOrganizeApi

    /** The model has no fields here: one entry per other user of the enterprise. */
    @Override
    public BaseResult<List<SimpleUserMo>> getMailListUsersByUser(Integer enterpriseId, Integer userId) {
        return ok(data.getUsers().stream().filter(u -> Objects.equals(u.enterpriseId(), enterpriseId) && !Objects.equals(u.id(), userId))
                .map(u -> new SimpleUserMo()).toList());
    }

    // JpushApi

    /** The app-push devices (pushDevices of the data file) of the users; an error for a user who is not in the file. */
    @Override
    public BaseResult<List<JpushMo>> getPushesByUserIds(List<Integer> userIds) {
        log.info("getPushesByUserIds " + userIds);
        if (userIds.stream().anyMatch(id -> data.user(id) == null)) {
            BaseResult<List<JpushMo>> error = new BaseResult<>();
            error.setIsError(true);
            return error;
        }
        List<JpushMo> devices = new ArrayList<>();
        for (var device : data.getRoot().path("pushDevices")) {
            if (userIds.contains(device.path("userId").asInt())) {
                devices.add(MAPPER.convertValue(device, JpushMo.class));
            }
        }
        return ok(devices);
    }

    @GetMapping("/stubs/organize")
    public Object organize() {
        return data.getRoot();
    }
}
