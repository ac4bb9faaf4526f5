/*
 * Answers template-message sends by checking the access token against those getToken issued, then
 * matching touser to a user's WeChat openId, and records each accepted message with its msgid,
 * user id and token for the /stubs/wechat listing.
 */
package messagehub.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.teldatro.module.shared.BaseResult;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for WeChat's official-account template-message API (POST
 * /cgi-bin/message/template/send?access_token=) and for the maker's teldatro-wechat-message service
 * that issues its access tokens (GET /teldatro-wechat-message/inner/wx/getToken, each token valid
 * for 2 hours). A message needs a token that was issued and a touser that is the WeChat openId of a
 * user of the data file; it answers errcode/errmsg (and msgid) as WeChat does. Shows the tokens it
 * issued and the messages it accepted at /stubs/wechat.
 */
@RestController
public class WechatStandIn {

    private static final Logger log = LoggerFactory.getLogger(WechatStandIn.class);

    private final StubData data;
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Instant> tokens = new ConcurrentHashMap<>();
    private final AtomicLong msgIds = new AtomicLong(System.currentTimeMillis());
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

    public WechatStandIn(StubData data) {
        this.data = data;
    }

    @GetMapping("/teldatro-wechat-message/inner/wx/getToken")
    public BaseResult<String> getToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Instant.now().plusSeconds(7200));
        log.info("getToken: " + token);
        return BaseResult.success(token);
    }

    private static Map<String, Object> answer(int errcode, String errmsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", errcode);
        answer.put("errmsg", errmsg);
        return answer;
    }

    @SuppressWarnings("unchecked")
    @PostMapping("/cgi-bin/message/template/send")
    public Map<String, Object> send(@RequestParam(value = "access_token", required = false) String accessToken, @RequestBody String body)
            throws Exception {
        log.info("template/send (" + accessToken + "): " + body);
        Instant expiry = accessToken == null ? null : tokens.get(accessToken);
        if (expiry == null || expiry.isBefore(Instant.now())) {
            return answer(40001, "invalid credential, access_token is invalid or not latest");
        }
        Map<String, Object> message = mapper.readValue(body, LinkedHashMap.class);
        StubData.User user = data.getUsers().stream().filter(u -> u.wechatOpenId() != null && u.wechatOpenId().equals(message.get("touser")))
                .findFirst().orElse(null);
        if (user == null) {
            return answer(40003, "invalid openid");
        }
        // This stub only checks that template_id is present, unlike WeChat, which also rejects an
        // id that is not one of the account's templates.
        if (message.get("template_id") == null) {
            return answer(40037, "invalid template_id");
        }
        Map<String, Object> answer = answer(0, "ok");
        answer.put("msgid", msgIds.incrementAndGet());
        message.put("msgid", answer.get("msgid"));
        message.put("userId", user.id());
        message.put("accessToken", accessToken);
        messages.add(message);
        return answer;
    }

    @GetMapping("/stubs/wechat")
    public Map<String, Object> received() {
        return Map.of("tokens", tokens.keySet(), "messages", messages);
    }
}
