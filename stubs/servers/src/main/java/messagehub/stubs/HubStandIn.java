package messagehub.stubs;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.sdk.internal.MessageHubInternalApi;
import com.teldatro.messagehub.sdk.model.MessageRequest;
import com.teldatro.messagehub.sdk.model.internal.Node;
import com.teldatro.module.shared.BaseResult;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the hub endpoints that this repository does not hold (messagehub-control's
 * internal API and its MessageHubV2Api.send): records what the nodes send, and shows it at
 * /stubs/heartbeats and /stubs/messages.
 */
@RestController
public class HubStandIn implements MessageHubInternalApi {

    private static final Logger log = LoggerFactory.getLogger(HubStandIn.class);

    private final List<Node> heartbeats = new CopyOnWriteArrayList<>();

    private final List<MessageRequest> messages = new CopyOnWriteArrayList<>();

    @Override
    public BaseResult<Boolean> heartbeat(Node node) {
        log.info("heartbeat: " + JSONAccessor.impl().format(node));
        heartbeats.add(node);
        return BaseResult.success(true);
    }

    @GetMapping("/stubs/heartbeats")
    public List<Node> heartbeats() {
        return heartbeats;
    }

    /**
     * Answers a new task id for each message.
     */
    @PostMapping("/messagehub-control/feign/message/V2/send")
    public BaseResult<String> send(@RequestBody MessageRequest request) {
        log.info("message: " + JSONAccessor.impl().format(request));
        messages.add(request);
        return BaseResult.success(UUID.randomUUID().toString());
    }

    @GetMapping("/stubs/messages")
    public List<MessageRequest> messages() {
        return messages;
    }
}
