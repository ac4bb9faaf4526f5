package messagehub.stubs;

import com.teldatro.dingding.sdk.api.DingdingMessageApi;
import com.teldatro.dingding.web.BaseResult;
import com.teldatro.dingding.web.MessageTxtMo;
import com.teldatro.kernel.shared.JSONAccessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the maker's DingTalk service (work notices of an enterprise's DingTalk app): sends
 * to the DingTalk users of the data file, answering a new task id per message, and recalls by task
 * id. Shows the messages it holds at /stubs/dingding.
 */
@RestController
public class DingdingStandIn implements DingdingMessageApi {

    private static final Logger log = LoggerFactory.getLogger(DingdingStandIn.class);

    private final StubData data;
    private final AtomicLong taskIds = new AtomicLong(System.currentTimeMillis());
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

    public DingdingStandIn(StubData data) {
        this.data = data;
    }

    private static <T> BaseResult<T> result(T value, boolean error) {
        BaseResult<T> result = new BaseResult<>();
        result.setData(value);
        result.setIsError(error);
        return result;
    }

    /**
     * Refuses a group without DingTalk settings, another agent id, and users that are not DingTalk
     * users of the group.
     */
    @Override
    public BaseResult<String> sendDdMessage(MessageTxtMo mo) {
        log.info("sendDdMessage: " + JSONAccessor.impl().format(mo));
        StubData.SystemConfigure configure = data.systemConfigure(mo.getGroupId(), 1);
        if (configure == null || mo.getAgengId() == null || !configure.agentId().equals(String.valueOf(mo.getAgengId()))) {
            return result("no DingTalk app " + mo.getAgengId() + " in group " + mo.getGroupId(), true);
        }
        List<StubData.User> users = data.usersByChannelId(mo.getGroupId(), mo.getUsers(), StubData.User::dingdingUserId);
        if (mo.getUsers() == null || mo.getUsers().isEmpty() || users.size() != mo.getUsers().size()) {
            return result("unknown DingTalk users in " + mo.getUsers(), true);
        }
        String taskId = String.valueOf(taskIds.incrementAndGet());
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("taskId", taskId);
        message.put("groupId", mo.getGroupId());
        message.put("agentId", mo.getAgengId());
        message.put("users", mo.getUsers());
        message.put("userIds", users.stream().map(StubData.User::id).toList());
        message.put("msgType", mo.getMsgType());
        message.put("title", mo.getTitle());
        message.put("message", mo.getMessage());
        message.put("url", mo.getUrl());
        message.put("titlePicUrl", mo.getTitlePicUrl());
        message.put("pictureName", mo.getPictureName());
        message.put("pictureUrl", mo.getPictureUrl());
        messages.add(message);
        return result(taskId, false);
    }

    /**
     * Answers whether a message of the group with that task id was there to recall.
     */
    @Override
    public BaseResult<Boolean> deleteDdMessagesById(Integer groupId, String messageId) {
        log.info("deleteDdMessagesById: " + groupId + " " + messageId);
        boolean removed = messages.removeIf(m -> Objects.equals(m.get("groupId"), groupId) && Objects.equals(m.get("taskId"), messageId));
        return result(removed, false);
    }

    @GetMapping("/stubs/dingding")
    public List<Map<String, Object>> messages() {
        return messages;
    }
}
