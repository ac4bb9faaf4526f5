package messagehub.stubs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

/**
 * The data file of the stand-ins of the maker's services (stubs-data.json): enterprises with their
 * third-party channel settings (systemType 0 WeCom, 1 DingTalk, 2 Feishu; isSendMessage 0 turns a
 * channel off), departments, and users with their DingTalk, Feishu, WeCom and WeChat ids. Every
 * stand-in answers from it.
 */
@Component
public class StubData {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public record SystemConfigure(Integer systemType, Integer isSendMessage, String groupCorpId, String agentId,
                                  String encryptionCorpid, String authInfoAgentid) {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public record Enterprise(Integer id, String name, List<SystemConfigure> systemConfigures) {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public record Department(Integer id, Integer enterpriseId, Integer parentId, String name, Double longitude, Double latitude) {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public record User(Integer id, Integer enterpriseId, Integer departmentId, Integer leaderId, String userName,
                       boolean hidden, boolean frozen, String dingdingUserId, String feishuUserId, String feishuOpenId,
                       String trilateralId, String encryptionUserid, String wechatOpenId) {
    }

    private final JsonNode root;
    private final List<Enterprise> enterprises;
    private final List<Department> departments;
    private final List<User> users;

    public StubData() throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        try (InputStream in = new ClassPathResource("stubs-data.json").getInputStream()) {
            root = mapper.readTree(in);
        }
        enterprises = List.of(mapper.treeToValue(root.get("enterprises"), Enterprise[].class));
        departments = List.of(mapper.treeToValue(root.get("departments"), Department[].class));
        users = List.of(mapper.treeToValue(root.get("users"), User[].class));
    }

    /**
     * The whole file, for parts that read more of it than the lists below.
     */
    public JsonNode getRoot() {
        return root;
    }

    public List<Enterprise> getEnterprises() {
        return enterprises;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public List<User> getUsers() {
        return users;
    }

    public Enterprise enterprise(Integer id) {
        return enterprises.stream().filter(e -> Objects.equals(e.id(), id)).findFirst().orElse(null);
    }

    public Department department(Integer id) {
        return departments.stream().filter(d -> Objects.equals(d.id(), id)).findFirst().orElse(null);
    }

    public User user(Integer id) {
        return users.stream().filter(u -> Objects.equals(u.id(), id)).findFirst().orElse(null);
    }

    /**
     * The channel settings of an enterprise for one system type (any type when null), or null.
     */
    public SystemConfigure systemConfigure(Integer enterpriseId, Integer systemType) {
        Enterprise enterprise = enterprise(enterpriseId);
        if (enterprise == null || enterprise.systemConfigures() == null) {
            return null;
        }
        return enterprise.systemConfigures().stream().filter(c -> systemType == null || Objects.equals(c.systemType(), systemType))
                .findFirst().orElse(null);
    }

    /**
     * The users of an enterprise whose id in a channel (read by idOf) is one of ids; ids that
     * match no such user are the ones to refuse.
     */
    public List<User> usersByChannelId(Integer enterpriseId, List<String> ids, java.util.function.Function<User, String> idOf) {
        return users.stream().filter(u -> Objects.equals(u.enterpriseId(), enterpriseId) && idOf.apply(u) != null
                && ids != null && ids.contains(idOf.apply(u))).toList();
    }
}
