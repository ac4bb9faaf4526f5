package messagehub.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.teldatro.privilege.api.RoleApi;
import com.teldatro.privilege.api.UserApi;
import com.teldatro.privilege.pojo.RolePojo;
import com.teldatro.privilege.pojo.UsersPojo;
import com.teldatro.privilege.response.BaseResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the maker's privilege service (not available): user accounts and their roles, from
 * the users and roles of the data file (a role of the name superAdmin makes its users super
 * admins of its enterprise). An unknown user answers null data.
 */
@RestController
public class PrivilegeStandIn implements UserApi, RoleApi {

    private final StubData data;

    public PrivilegeStandIn(StubData data) {
        this.data = data;
    }

    private static <T> BaseResult<T> ok(T value) {
        BaseResult<T> result = new BaseResult<>();
        result.setData(value);
        return result;
    }

    private static UsersPojo pojo(StubData.User user) {
        if (user == null) {
            return null;
        }
        UsersPojo pojo = new UsersPojo();
        pojo.setUserName(user.userName());
        pojo.setIsDel(0);
        pojo.setIsFrozen(user.frozen() ? 1 : 0);
        return pojo;
    }

    /** A user's field in the data file that the user records do not carry. */
    private String field(StubData.User user, String name) {
        for (JsonNode node : data.getRoot().get("users")) {
            if (node.get("id").asInt() == user.id()) {
                return node.path(name).asText(null);
            }
        }
        return null;
    }

    private UsersPojo first(Predicate<StubData.User> filter) {
        return pojo(data.getUsers().stream().filter(filter).findFirst().orElse(null));
    }

    /** The roles of the data file that pass the filter. */
    private List<JsonNode> roles(Predicate<JsonNode> filter) {
        List<JsonNode> roles = new ArrayList<>();
        data.getRoot().get("roles").forEach(role -> {
            if (filter.test(role)) {
                roles.add(role);
            }
        });
        return roles;
    }

    private static boolean has(JsonNode role, Integer userId) {
        for (JsonNode id : role.get("userIds")) {
            if (userId != null && id.asInt() == userId) {
                return true;
            }
        }
        return false;
    }

    private List<RolePojo> rolesOf(Integer userId, Integer enterpriseId) {
        return roles(r -> has(r, userId) && (enterpriseId == null || r.get("enterpriseId").asInt() == enterpriseId))
                .stream().map(r -> new RolePojo()).toList();
    }

    /** The users of the roles (ids "1,2") in the enterprise; frozen ones only when told. */
    private List<UsersPojo> usersOfRoles(String roleIds, Integer groupId, boolean withFrozen) {
        List<String> ids = Arrays.asList(roleIds.split(","));
        List<JsonNode> roles = roles(r -> ids.contains(r.get("id").asText()) && r.get("enterpriseId").asInt() == groupId);
        return data.getUsers().stream().filter(u -> (withFrozen || !u.frozen()) && roles.stream().anyMatch(r -> has(r, u.id())))
                .map(PrivilegeStandIn::pojo).toList();
    }

    @Override
    public BaseResult<Boolean> isSuperAdmin(Integer userId, Integer groupId) {
        return ok(!roles(r -> has(r, userId) && r.get("enterpriseId").asInt() == groupId
                && "superAdmin".equals(r.get("name").asText())).isEmpty());
    }

    @Override
    public BaseResult<UsersPojo> getUsersById(Integer userId) {
        return ok(pojo(data.user(userId)));
    }

    @Override
    public BaseResult<List<UsersPojo>> getUsersListPostByIds(List<Integer> ids) {
        return ok(ids.stream().map(data::user).filter(Objects::nonNull).map(PrivilegeStandIn::pojo).toList());
    }

    @Override
    public BaseResult<UsersPojo> getUserByUserName(String userName) {
        return ok(first(u -> u.userName().equals(userName)));
    }

    @Override
    public BaseResult<UsersPojo> getUserByPhone(Integer groupId, String mobilePhone, String nationalCode) {
        return ok(first(u -> Objects.equals(u.enterpriseId(), groupId) && Objects.equals(field(u, "phone"), mobilePhone)));
    }

    @Override
    public BaseResult<UsersPojo> getUserByEmployeeNumber(Integer groupId, String employeeNumber) {
        return ok(first(u -> Objects.equals(u.enterpriseId(), groupId) && Objects.equals(field(u, "employeeNumber"), employeeNumber)));
    }

    @Override
    public BaseResult<List<UsersPojo>> getUserByRoleIds(String roleIds, Integer groupId) {
        return ok(usersOfRoles(roleIds, groupId, false));
    }

    @Override
    public BaseResult<List<UsersPojo>> getAllUserByRoleIds(String roleIds, Integer groupId) {
        return ok(usersOfRoles(roleIds, groupId, true));
    }

    @Override
    public BaseResult<List<RolePojo>> getRolesByUser(Integer userId, Integer enterpriseId) {
        return ok(rolesOf(userId, enterpriseId));
    }

    @Override
    public BaseResult<Map<Integer, List<RolePojo>>> batchGetUserRoleList(List<Integer> userIds) {
        Map<Integer, List<RolePojo>> map = new LinkedHashMap<>();
        userIds.forEach(id -> map.put(id, rolesOf(id, null)));
        return ok(map);
    }

    /**
     * params: userIds, and enterpriseId if the roles of one enterprise are wanted.
     */
    @Override
    public BaseResult<Map<Integer, List<RolePojo>>> getUserRoleList(Map<String, Object> params) {
        Integer enterpriseId = (Integer) params.get("enterpriseId");
        Map<Integer, List<RolePojo>> map = new LinkedHashMap<>();
        ((List<?>) params.getOrDefault("userIds", List.of())).forEach(id -> map.put((Integer) id, rolesOf((Integer) id, enterpriseId)));
        return ok(map);
    }
}
