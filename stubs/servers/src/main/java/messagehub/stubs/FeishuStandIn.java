package messagehub.stubs;

import com.teldatro.feishu.sdk.api.FeishuMessageApi;
import com.teldatro.feishu.web.BaseResult;
import com.teldatro.feishu.web.MessageSendMo;
import com.teldatro.kernel.shared.JSONAccessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the maker's Feishu service (messages of an enterprise's Feishu app): uploads
 * pictures for an image key, sends to the Feishu users (open ids) of the data file, answering a new
 * task id per message, and recalls by task id. Shows the messages and pictures it holds at
 * /stubs/feishu.
 */
@RestController
public class FeishuStandIn implements FeishuMessageApi {

    private static final Logger log = LoggerFactory.getLogger(FeishuStandIn.class);

    private final StubData data;
    private final AtomicLong taskIds = new AtomicLong(System.currentTimeMillis());
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> images = new CopyOnWriteArrayList<>();

    public FeishuStandIn(StubData data) {
        this.data = data;
    }

    private static <T> BaseResult<T> result(T value, boolean error) {
        BaseResult<T> result = new BaseResult<>();
        result.setData(value);
        result.setIsError(error);
        return result;
    }

    @Override
    public BaseResult<String> getImgKey(MessageSendMo mo) {
        log.info("getImgKey: " + JSONAccessor.impl().format(mo));
        if (data.systemConfigure(mo.getGroupId(), 2) == null || mo.getPictureUrl() == null || mo.getPictureName() == null) {
            return result("no Feishu app in group " + mo.getGroupId() + ", or no picture", true);
        }
        String imageKey = "img_v2_" + UUID.randomUUID();
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("imageKey", imageKey);
        image.put("groupId", mo.getGroupId());
        image.put("pictureUrl", mo.getPictureUrl());
        image.put("pictureName", mo.getPictureName());
        images.add(image);
        return result(imageKey, false);
    }

    /**
     * Refuses a group without Feishu settings and open ids that are not Feishu users of the group.
     */
    @Override
    public BaseResult<String> sendMessageByGroupId(MessageSendMo mo) {
        log.info("sendMessageByGroupId: " + JSONAccessor.impl().format(mo));
        if (data.systemConfigure(mo.getGroupId(), 2) == null) {
            return result("no Feishu app in group " + mo.getGroupId(), true);
        }
        List<StubData.User> users = data.usersByChannelId(mo.getGroupId(), mo.getToUser(), StubData.User::feishuOpenId);
        if (mo.getToUser() == null || mo.getToUser().isEmpty() || users.size() != mo.getToUser().size()) {
            return result("unknown Feishu users in " + mo.getToUser(), true);
        }
        String taskId = "om_" + Long.toHexString(taskIds.incrementAndGet());
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("taskId", taskId);
        message.put("groupId", mo.getGroupId());
        message.put("toUser", mo.getToUser());
        message.put("userIds", users.stream().map(StubData.User::id).toList());
        message.put("msgType", mo.getMsgType());
        message.put("content", mo.getContent());
        messages.add(message);
        return result(taskId, false);
    }

    /**
     * Answers whether a message of the group with that task id was there to recall.
     */
    @Override
    public BaseResult<Boolean> deleteMessageByFeishuTaskId(Integer groupId, String messageId) {
        log.info("deleteMessageByFeishuTaskId: " + groupId + " " + messageId);
        boolean removed = messages.removeIf(m -> Objects.equals(m.get("groupId"), groupId) && Objects.equals(m.get("taskId"), messageId));
        return result(removed, false);
    }

    @GetMapping("/stubs/feishu")
    public Map<String, Object> received() {
        return Map.of("messages", messages, "images", images);
    }
}
