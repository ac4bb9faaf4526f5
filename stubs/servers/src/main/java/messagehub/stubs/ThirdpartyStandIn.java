package messagehub.stubs;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.thirdparty.sdk.api.ThirdpartyMessageApi;
import com.teldatro.thirdparty.web.BaseResult;
import com.teldatro.thirdparty.web.CardMessagePojo;
import com.teldatro.thirdparty.web.MeaasgeBo;
import com.teldatro.thirdparty.web.TemplateMessagePojo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the maker's third-party service (enterprise WeChat, "WeCom", messages of an
 * enterprise's app): sends text, template-card and text-card messages to the WeCom users (their
 * WeCom or encrypted ids) of the data file, answering a new message id per message, and recalls
 * by message id. Shows the messages it holds at /stubs/thirdparty.
 */
@RestController
public class ThirdpartyStandIn implements ThirdpartyMessageApi {

    private static final Logger log = LoggerFactory.getLogger(ThirdpartyStandIn.class);

    private final StubData data;
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

    public ThirdpartyStandIn(StubData data) {
        this.data = data;
    }

    private static <T> BaseResult<T> result(T value, boolean error) {
        BaseResult<T> result = new BaseResult<>();
        result.setData(value);
        result.setIsError(error);
        return result;
    }

    /**
     * Records the message and answers its new id; null when the group has no WeCom app or a
     * receiver is not one of its users.
     */
    private String record(String type, Integer groupId, Integer oauthType, List<String> toUserList, Map<String, Object> content) {
        if (data.systemConfigure(groupId, 0) == null || toUserList == null || toUserList.isEmpty()) {
            return null;
        }
        List<StubData.User> users = toUserList.stream().map(id -> data.getUsers().stream()
                .filter(u -> Objects.equals(u.enterpriseId(), groupId) && (id.equals(u.trilateralId()) || id.equals(u.encryptionUserid())))
                .findFirst().orElse(null)).toList();
        if (users.contains(null)) {
            return null;
        }
        String msgId = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("msgId", msgId);
        message.put("type", type);
        message.put("groupId", groupId);
        message.put("oauthType", oauthType);
        message.put("toUserList", toUserList);
        message.put("userIds", users.stream().map(StubData.User::id).toList());
        message.putAll(content);
        messages.add(message);
        return msgId;
    }

    @Override
    public BaseResult<String> sendMessageToUser(TemplateMessagePojo pojo) {
        log.info("sendMessageToUser: " + JSONAccessor.impl().format(pojo));
        String msgId = record("text", pojo.getGroupId(), pojo.getOauthType(), pojo.getToUserList(), Map.of("message", pojo.getMessage()));
        return msgId == null ? result("no WeCom app in group " + pojo.getGroupId() + ", or unknown users", true) : result(msgId, false);
    }

    /**
     * Answers as WeChat does: errcode, errmsg and, on success, msgid.
     */
    @Override
    public BaseResult<JSONObject> sendTemplateMessageToUser(TemplateMessagePojo pojo) {
        log.info("sendTemplateMessageToUser: " + JSONAccessor.impl().format(pojo));
        String msgId = record("templateCard", pojo.getGroupId(), pojo.getOauthType(), pojo.getToUserList(), Map.of("message", pojo.getMessage()));
        JSONObject answer = new JSONObject();
        answer.put("errcode", msgId == null ? 81013 : 0);
        answer.put("errmsg", msgId == null ? "user & party & tag all invalid" : "ok");
        if (msgId != null) {
            answer.put("msgid", msgId);
        }
        return result(answer, msgId == null);
    }

    @Override
    public BaseResult<String> sendTextCardMessage(CardMessagePojo pojo) {
        log.info("sendTextCardMessage: " + JSONAccessor.impl().format(pojo));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("title", pojo.getTitle());
        content.put("description", pojo.getDescription());
        content.put("url", pojo.getUrl());
        String msgId = record("textcard", pojo.getGroupId(), pojo.getOauthType(), pojo.getToUserList(), content);
        return msgId == null ? result("no WeCom app in group " + pojo.getGroupId() + ", or unknown users", true) : result(msgId, false);
    }

    /**
     * An error when the group holds no message with that id.
     */
    @Override
    public BaseResult<String> recall(Integer groupId, String messageId) {
        log.info("recall: " + groupId + " " + messageId);
        boolean removed = messages.removeIf(m -> Objects.equals(m.get("groupId"), groupId) && Objects.equals(m.get("msgId"), messageId));
        return removed ? result(messageId, false) : result("no message " + messageId + " in group " + groupId, true);
    }

    /**
     * Answers how many of the messages it recalled; an error when none.
     */
    @Override
    public BaseResult<String> batchRecall(MeaasgeBo meaasgeBo) {
        log.info("batchRecall: " + JSONAccessor.impl().format(meaasgeBo));
        List<String> ids = meaasgeBo.getMsgIds() == null ? List.of() : meaasgeBo.getMsgIds();
        int before = messages.size();
        messages.removeIf(m -> Objects.equals(m.get("groupId"), meaasgeBo.getGroupId()) && ids.contains((String) m.get("msgId")));
        int recalled = before - messages.size();
        return result(String.valueOf(recalled), recalled == 0);
    }

    @GetMapping("/stubs/thirdparty")
    public List<Map<String, Object>> messages() {
        return messages;
    }
}
