/*
 * Unlike Aliyun, where each product has its own host, one root path serves all three actions, so
 * SendSms reaching the voice host is still accepted.
 */
package messagehub.stubs;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.servlet.http.HttpServletRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for Aliyun's OpenAPI at the root path of its hosts, as its Java SDKs call it (V3
 * signature, ACS3-HMAC-SHA256; the action in the x-acs-action header): the SMS API's SendSms
 * (dysmsapi) and the voice API's SingleCallByVoice and SingleCallByTts (dyvmsapi). It checks the
 * access key (the data file's "aliyun" access keys) and the signature, then the phone number (a
 * mainland mobile, or 00 and an international one; for voice also a landline 0...), and for SMS
 * the sign name; it answers Code/Message as Aliyun does ("OK" with a new BizId or CallId; an
 * isv.* code for a bad request; HTTP 404 or 400 for an unknown key or a wrong signature). Shows
 * what it accepted at /stubs/aliyun.
 */
@RestController
public class AliyunStandIn {

    private static final Logger log = LoggerFactory.getLogger(AliyunStandIn.class);

    private final StubData data;
    private final List<Map<String, Object>> sms = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> voice = new CopyOnWriteArrayList<>();

    public AliyunStandIn(StubData data) {
        this.data = data;
    }

    private static ResponseEntity<Map<String, Object>> answer(int status, String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RequestId", UUID.randomUUID().toString().toUpperCase());
        answer.put("Code", code);
        answer.put("Message", message);
        return ResponseEntity.status(status).body(answer);
    }

    private static String percentEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private String secretOf(String accessKeyId) {
        for (JsonNode key : data.getRoot().path("aliyun").path("accessKeys")) {
            if (key.path("id").asText().equals(accessKeyId)) {
                return key.path("secret").asText();
            }
        }
        return null;
    }

    /**
     * The signature that the SDK computes (V3): HMAC-SHA256 of the hashed canonical request.
     */
    private static String signature(HttpServletRequest request, String signedHeaders, String secret) throws Exception {
        Map<String, String> query = new TreeMap<>();
        request.getParameterMap().forEach((k, v) -> query.put(percentEncode(k), percentEncode(v[0])));
        StringBuilder canonical = new StringBuilder(request.getMethod()).append('\n').append(request.getRequestURI()).append('\n');
        canonical.append(String.join("&", query.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toList())).append('\n');
        for (String header : signedHeaders.split(";")) {
            canonical.append(header).append(':').append(String.valueOf(request.getHeader(header)).trim()).append('\n');
        }
        canonical.append('\n').append(signedHeaders).append('\n').append(request.getHeader("x-acs-content-sha256"));
        String hashed = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(canonical.toString().getBytes(StandardCharsets.UTF_8)));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return HexFormat.of().formatHex(mac.doFinal(("ACS3-HMAC-SHA256\n" + hashed).getBytes(StandardCharsets.UTF_8)));
    }

    @PostMapping(value = "/", headers = "x-acs-action")
    public ResponseEntity<Map<String, Object>> call(HttpServletRequest request) throws Exception {
        String action = request.getHeader("x-acs-action");
        Map<String, String> params = new LinkedHashMap<>();
        request.getParameterMap().forEach((k, v) -> params.put(k, v[0]));
        log.info(action + ": " + params);
        Map<String, String> auth = new LinkedHashMap<>();
        String authorization = String.valueOf(request.getHeader("Authorization"));
        for (String part : authorization.replaceFirst("^ACS3-HMAC-SHA256 ", "").split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                auth.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        String accessKeyId = auth.getOrDefault("Credential", "");
        String secret = secretOf(accessKeyId);
        if (secret == null) {
            return answer(404, "InvalidAccessKeyId.NotFound", "Specified access key is not found.");
        }
        // Only the signature is compared. The x-acs-date and x-acs-signature-nonce headers are
        // never checked against the clock or against earlier calls, whereas Aliyun rejects an
        // expired timestamp or a reused nonce.
        if (!signature(request, auth.getOrDefault("SignedHeaders", ""), secret).equals(auth.get("Signature"))) {
            return answer(400, "SignatureDoesNotMatch", "Specified signature is not matched with our calculation.");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("accessKeyId", accessKeyId);
        record.put("action", action);
        record.putAll(params);
        switch (action) {
            case "SendSms" -> {
                String phones = params.getOrDefault("PhoneNumbers", "");
                if (!phones.matches("(1\\d{10}|00\\d{7,15})(,(1\\d{10}|00\\d{7,15}))*")) {
                    return answer(200, "isv.MOBILE_NUMBER_ILLEGAL", "非法手机号");
                }
                // Any non-blank sign name passes and TemplateCode is never read, while Aliyun
                // rejects a sign or template the account does not own.
                if (params.getOrDefault("SignName", "").isBlank()) {
                    return answer(200, "isv.SMS_SIGNATURE_ILLEGAL", "该账号下找不到对应签名");
                }
                String bizId = System.nanoTime() + "^0";
                record.put("BizId", bizId);
                // Every valid request succeeds here, without the per-number flow control that
                // makes Aliyun answer isv.BUSINESS_LIMIT_CONTROL.
                sms.add(record);
                ResponseEntity<Map<String, Object>> answer = answer(200, "OK", "OK");
                answer.getBody().put("BizId", bizId);
                return answer;
            }
            case "SingleCallByVoice", "SingleCallByTts" -> {
                if (!params.getOrDefault("CalledNumber", "").matches("1\\d{10}|0\\d{9,11}|00\\d{7,15}")) {
                    return answer(200, "isv.MOBILE_NUMBER_ILLEGAL", "非法手机号");
                }
                String callId = System.nanoTime() + "^" + (100000 + voice.size());
                record.put("CallId", callId);
                voice.add(record);
                ResponseEntity<Map<String, Object>> answer = answer(200, "OK", "OK");
                answer.getBody().put("CallId", callId);
                return answer;
            }
            // Other actions of both APIs, such as QuerySendDetails, get InvalidAction.NotFound
            // here.
            default -> {
                return answer(404, "InvalidAction.NotFound", "Specified api is not found, please check your url and method.");
            }
        }
    }

    @GetMapping("/stubs/aliyun")
    public Map<String, Object> received() {
        return Map.of("sms", sms, "voice", voice);
    }
}
