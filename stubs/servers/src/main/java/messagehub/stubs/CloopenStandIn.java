/*
 * Checks and answers template-SMS requests as Cloopen's API does, but sends no SMS; each accepted
 * request is only added to an in-memory list that is never trimmed and is lost on restart.
 */
package messagehub.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for Cloopen's (容联云) template-SMS REST API (POST
 * /2013-12-26/Accounts/{accountSid}/SMS/TemplateSMS?sig=), as its Java SDK calls it. It checks the
 * account of the data file's "cloopen" accounts, the signature (MD5 of account sid, auth token and
 * the timestamp of the Authorization header, upper case), the app id of the account and the phone
 * (a mainland mobile number, or 00 and an international one); it answers statusCode/statusMsg as
 * Cloopen does, "000000" and a new smsMessageSid for a message it accepts. Shows the accepted
 * messages at /stubs/cloopen.
 */
@RestController
public class CloopenStandIn {

    private static final Logger log = LoggerFactory.getLogger(CloopenStandIn.class);

    private final StubData data;
    private final ObjectMapper mapper = new ObjectMapper();
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

    public CloopenStandIn(StubData data) {
        this.data = data;
    }

    private static Map<String, Object> answer(String statusCode, String statusMsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("statusCode", statusCode);
        if (statusMsg != null) {
            answer.put("statusMsg", statusMsg);
        }
        return answer;
    }

    private JsonNode account(String accountSid) {
        for (JsonNode account : data.getRoot().path("cloopen").path("accounts")) {
            if (account.path("accountSid").asText().equals(accountSid)) {
                return account;
            }
        }
        return null;
    }

    @PostMapping("/2013-12-26/Accounts/{accountSid}/SMS/TemplateSMS")
    public Map<String, Object> templateSms(@PathVariable String accountSid, @RequestParam(required = false) String sig,
            @RequestHeader(value = "Authorization", required = false) String authorization, @RequestBody String body) throws Exception {
        log.info("TemplateSMS (" + accountSid + ", " + sig + ", " + authorization + "): " + body);
        JsonNode account = account(accountSid);
        if (account == null) {
            return answer("111141", "主账户不存在");
        }
        String auth = authorization == null ? "" : new String(Base64.getDecoder().decode(authorization), StandardCharsets.UTF_8);
        String timestamp = auth.startsWith(accountSid + ":") ? auth.substring(accountSid.length() + 1) : "";
        String expected = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5")
                .digest((accountSid + account.path("authToken").asText() + timestamp).getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(sig)) {
            return answer("111109", "请求Sig校验失败");
        }
        JsonNode request = mapper.readTree(body);
        String appId = request.path("appId").asText();
        boolean knownApp = false;
        for (JsonNode id : account.path("appIds")) {
            knownApp |= id.asText().equals(appId);
        }
        if (!knownApp) {
            return answer("160001", "应用不存在或不属于该账户");
        }
        String to = request.path("to").asText();
        if (!to.matches("1\\d{10}|00\\d{7,15}")) {
            return answer("160042", "号码格式有误");
        }
        String smsMessageSid = UUID.randomUUID().toString().replace("-", "");
        String dateCreated = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("accountSid", accountSid);
        message.put("appId", appId);
        message.put("to", to);
        // The template id and datas are stored unchecked, so an unknown template id still gets
        // 000000 here, where Cloopen can send only with a template it holds.
        message.put("templateId", request.path("templateId").asText());
        message.put("datas", mapper.convertValue(request.path("datas"), List.class));
        message.put("smsMessageSid", smsMessageSid);
        messages.add(message);
        Map<String, Object> answer = answer("000000", null);
        answer.put("templateSMS", Map.of("smsMessageSid", smsMessageSid, "dateCreated", dateCreated));
        return answer;
    }

    @GetMapping("/stubs/cloopen")
    public List<Map<String, Object>> received() {
        return messages;
    }
}
