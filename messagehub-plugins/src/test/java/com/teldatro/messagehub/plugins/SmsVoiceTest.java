/*
 * Tests SMS and voice delivery against the stub server through Kafka topics, HTTP routes and the
 * SDK's Feign clients. Every SMS record is sent by cloopen; records with the Kafka header sms-impl
 * set to aliyun are also sent by aliyun, whose sign name comes from the tdr or inst flag.
 * credentials() writes the aliyun keys and sign names into tb_plugins_cfg before each test that
 * needs them, and one test deletes them and then restores them. Random phone numbers and UUID
 * trace ids keep each test's stub records and replies apart from other runs.
 */
package com.teldatro.messagehub.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.sdk.internal.MessageHubPluginsApi;
import com.teldatro.messagehub.sdk.internal.MessageHubPluginsSMSAliyunApi;
import com.teldatro.messagehub.sdk.model.Subs;
import com.teldatro.messagehub.sdk.model.internal.sms.SMSResult;
import com.teldatro.module.shared.BaseResult;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * SMS through Cloopen (every record) and Aliyun (records with the header sms-impl: aliyun, and
 * the synchronous route), voice through Aliyun, against their stand-ins; and the SDK's clients of
 * this program.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "MESSAGEHUB_SUBS_ACTIVE=ALL")
class SmsVoiceTest {

    private static final String STUBS = "http://127.0.0.1:18080";

    @Autowired
    private KafkaTemplate<String, String> kafkaMainTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private ApplicationContext context;
    /**
     * The simple discovery registry of this context; the SDK test adds this application to it so
     * Feign can resolve the service name.
     */
    @Autowired
    private SimpleDiscoveryProperties discovery;
    /**
     * The random port chosen by the web environment, which the discovery entry points at.
     */
    @Value("${local.server.port}")
    private int port;

    private static String phone() {
        // The upper bound is exclusive, so the suffix always has eight digits and the number
        // eleven, for example 139 followed by 12345678.
        return "139" + ThreadLocalRandom.current().nextInt(10_000_000, 100_000_000);
    }

    private static String sms(String traceId, String phone, String flag) {
        // flag is spliced in raw before "head", so it must be empty or a field ending in a comma,
        // such as "\"tdr\":true,".
        return "{\"msgTraceId\":\"" + traceId + "\",\"taskId\":\"task\"," + flag + "\"head\":{\"PHONE_MSG_ID_KEY\":{\"" + phone + "\":\""
                + traceId + "-m\"}},\"body\":{\"phone\":\"" + phone + "\",\"mid\":\"SMS_100\",\"args\":[\"1234\"],\"kvArgs\":{\"code\":\"1234\"}}}";
    }

    private static String reply(ConsumerRecord<String, String> record) {
        MessageReply<?> reply = JSONAccessor.impl().read(record.value(), MessageReply.class);
        // Renders a reply as status, id list and desc, for example "1 [sms-x-m] null".
        return reply.getStatus() + " " + reply.getMsgIdList() + " " + reply.getDesc();
    }

    /** What the stand-in at the path recorded for the key and value. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> received(String path, String list, String key, String value) {
        Object body = new RestTemplate().getForObject(STUBS + path, Object.class);
        // A null list means the stub returns a bare list; otherwise the records sit under that
        // key, such as "sms" or "voice" in /stubs/aliyun.
        List<Map<String, Object>> records = (List<Map<String, Object>>) (list == null ? body : ((Map<String, Object>) body).get(list));
        // Exact match on the value, so a random phone number selects only this test's records.
        return records.stream().filter(r -> value.equals(r.get(key))).toList();
    }

    private void credentials() {
        // Access key, secret, a default sign name and one sign name each for the TDR and INST
        // flags; REPLACE INTO makes repeated calls harmless.
        for (String[] row : new String[][] {{"sms.ALIBABA_CLOUD_ACCESS_KEY_ID", "LTAIstubsms0001"},
                {"sms.ALIBABA_CLOUD_ACCESS_KEY_SECRET", "stubsmssecret0001"}, {"sms.ALIBABA_CLOUD_SIGN_NAME", "MessageHub"},
                {"sms.TDR.ALIBABA_CLOUD_SIGN_NAME", "TDR Hub"}, {"sms.INST.ALIBABA_CLOUD_SIGN_NAME", "INST Hub"}}) {
            jdbc.update("REPLACE INTO tb_plugins_cfg (cfg_key, cfg_value, del_flag) VALUES (?, ?, ?)", row[0], row[1], 0);
        }
    }

    private BaseResult<SMSResult> aliyunRoute(String path, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The type reference makes data deserialise into SMSResult instead of a generic map.
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers),
                new ParameterizedTypeReference<BaseResult<SMSResult>>() { }).getBody();
    }

    @Test
    void cloopenSendsEveryRecordAndAliyunOnlyTheTaggedOnes() {
        credentials();
        String plain = "sms-" + UUID.randomUUID();
        String plainPhone = phone();
        // No flag and no header, so only cloopen should see this number.
        kafkaMainTemplate.send("messagehub-plugins-sms", plain, sms(plain, plainPhone, ""));
        assertEquals("1 [" + plain + "-m] null", reply(PluginsProgramTest.replies(plain, 1).getFirst()));
        // The cloopen stub logs the template id from the body's mid.
        assertEquals("SMS_100", received("/stubs/cloopen", null, "to", plainPhone).getFirst().get("templateId"));

        String tagged = "sms-" + UUID.randomUUID();
        String taggedPhone = phone();
        ProducerRecord<String, String> record = new ProducerRecord<>("messagehub-plugins-sms", tagged, sms(tagged, taggedPhone, "\"tdr\":true,"));
        // The header, not the body, asks for aliyun; the body's tdr flag picks the sign name.
        record.headers().add("sms-impl", "aliyun".getBytes(StandardCharsets.UTF_8));
        kafkaMainTemplate.send(record);
        // Two replies are expected for the tagged record, one per sender.
        List<String> replies = PluginsProgramTest.replies(tagged, 2).stream().map(SmsVoiceTest::reply).toList();
        // Only the aliyun success is identified, by a desc that starts with its bizId JSON; the
        // other reply is not checked.
        assertTrue(replies.stream().anyMatch(r -> r.startsWith("1 [" + tagged + "-m] {\"bizId\"")), replies.toString());
        assertEquals("TDR Hub", received("/stubs/aliyun", "sms", "PhoneNumbers", taggedPhone).getFirst().get("SignName"));
        // Cloopen still sends the tagged record once, so tagging adds aliyun instead of replacing
        // cloopen.
        assertEquals(1, received("/stubs/cloopen", null, "to", taggedPhone).size());
        assertEquals(List.of(), received("/stubs/aliyun", "sms", "PhoneNumbers", plainPhone));
    }

    @Test
    void cloopenTestRouteFailsAMalformedPhoneWithTheStatusOfCloopen() {
        String traceId = "sms-" + UUID.randomUUID();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The route answers true even though the number is bad; the failure arrives on the reply
        // topic instead.
        assertEquals(true, rest.postForObject("/test/sms/send", new HttpEntity<>(sms(traceId, "12345", ""), headers), BaseResult.class).getData());
        // The desc carries cloopen's status code followed by its message.
        assertEquals("-1 [" + traceId + "-m] 160042 , 号码格式有误", reply(PluginsProgramTest.replies(traceId, 1).getFirst()));
    }

    @Test
    void aliyunRouteChoosesTheSignNameAndAnswersTheResult() {
        credentials();
        String phone = phone();
        String inst = "sms-" + UUID.randomUUID();
        // The inst flag should select the INST sign name; the result also names the phone and code
        // "OK".
        BaseResult<SMSResult> result = aliyunRoute("/sms/aliyun/send", sms(inst, phone, "\"inst\":true,"));
        assertEquals(phone + " true OK", result.getData().getPhone() + " " + result.getData().isSuccess() + " " + result.getData().getCode());
        // The synchronous route also publishes a reply, here a success.
        assertEquals("1", reply(PluginsProgramTest.replies(inst, 1).getFirst()).substring(0, 1));
        aliyunRoute("/sms/aliyun/test/send", sms("sms-" + UUID.randomUUID(), phone, ""));
        // Stub records are in send order: first the INST sign name, then the default from the test
        // route with no flag.
        assertEquals(List.of("INST Hub", "MessageHub"), received("/stubs/aliyun", "sms", "PhoneNumbers", phone).stream().map(r -> r.get("SignName")).toList());

        SMSResult malformed = aliyunRoute("/sms/aliyun/send", sms("sms-" + UUID.randomUUID(), "12345", "")).getData();
        // Aliyun's error code comes back in the synchronous result with success false.
        assertEquals("false isv.MOBILE_NUMBER_ILLEGAL", malformed.isSuccess() + " " + malformed.getCode());

        // Removes every sms.* row so aliyun has no credentials; the finally block writes them back
        // for the other tests.
        jdbc.update("DELETE FROM tb_plugins_cfg WHERE cfg_key LIKE ?", "sms.%");
        try {
            String none = "sms-" + UUID.randomUUID();
            SMSResult error = aliyunRoute("/sms/aliyun/send", sms(none, phone, "")).getData();
            assertFalse(error.isSuccess());
            // A local error is reported with an "error: " desc, both in the result and on the
            // reply topic.
            assertTrue(error.getDesc().startsWith("error: "), error.getDesc());
            assertTrue(reply(PluginsProgramTest.replies(none, 1).getFirst()).startsWith("-1 [" + none + "-m] error: "));
        } finally {
            credentials();
        }
    }

    @Test
    void voiceCallsByVoiceCodeOrByTts() {
        String byVoice = "voice-" + UUID.randomUUID();
        String byTts = "voice-" + UUID.randomUUID();
        String voicePhone = phone();
        String ttsPhone = phone();
        // One call plays a voice file twice.
        kafkaMainTemplate.send("messagehub-plugins-voice", byVoice, "{\"msgTraceId\":\"" + byVoice + "\",\"taskId\":\"task\",\"msgId\":\"" + byVoice
                + "-m\",\"body\":{\"calledNumber\":\"" + voicePhone + "\",\"calledShowNumber\":\"057100000000\",\"voiceCode\":\"alarm.wav\",\"playTimes\":2}}");
        // The other call uses a TTS template with parameters.
        kafkaMainTemplate.send("messagehub-plugins-voice", byTts, "{\"msgTraceId\":\"" + byTts + "\",\"taskId\":\"task\",\"msgId\":\"" + byTts
                + "-m\",\"body\":{\"calledNumber\":\"" + ttsPhone + "\",\"calledShowNumber\":\"057100000000\",\"ttsCode\":\"TTS_7\",\"ttsParam\":{\"store\":\"Cold store\"}}}");
        assertEquals("1 [" + byVoice + "-m] null", reply(PluginsProgramTest.replies(byVoice, 1).getFirst()));
        assertEquals("1 [" + byTts + "-m] null", reply(PluginsProgramTest.replies(byTts, 1).getFirst()));
        Map<String, Object> voice = received("/stubs/aliyun", "voice", "CalledNumber", voicePhone).getFirst();
        // The stub logs which aliyun action was chosen, so a voiceCode leads to the voice-file
        // call.
        assertEquals("SingleCallByVoice alarm.wav", voice.get("action") + " " + voice.get("VoiceCode"));
        Map<String, Object> tts = received("/stubs/aliyun", "voice", "CalledNumber", ttsPhone).getFirst();
        // ttsParam reaches aliyun as a JSON string.
        assertEquals("SingleCallByTts TTS_7 {\"store\":\"Cold store\"}", tts.get("action") + " " + tts.get("TtsCode") + " " + tts.get("TtsParam"));
    }

    @Test
    void voiceCallThatAliyunRejectsFails() {
        String traceId = "voice-" + UUID.randomUUID();
        kafkaMainTemplate.send("messagehub-plugins-voice", traceId, "{\"msgTraceId\":\"" + traceId + "\",\"taskId\":\"task\",\"msgId\":\"" + traceId
                + "-m\",\"body\":{\"calledNumber\":\"12345\",\"calledShowNumber\":\"057100000000\",\"ttsCode\":\"TTS_7\",\"ttsParam\":{\"store\":\"Cold store\"}}}");
        // Aliyun's error code and message are joined into the failure desc.
        assertEquals("-1 [" + traceId + "-m] isv.MOBILE_NUMBER_ILLEGAL , 非法手机号", reply(PluginsProgramTest.replies(traceId, 1).getFirst()));
    }

    /** A caller of the hub's SDK that enables both clients of this program. */
    @EnableFeignClients(clients = {MessageHubPluginsApi.class, MessageHubPluginsSMSAliyunApi.class})
    static class Caller {
    }

    @Test
    void sdkClientsOfThisProgramBothEnabledInOneCaller() {
        credentials();
        // Points the service name at this application's own port, so the Feign clients call this
        // program.
        discovery.getInstances().put("messagehub-plugins",
                List.of(new DefaultServiceInstance("self", "messagehub-plugins", "127.0.0.1", port, false)));
        // A child context with this one as parent supplies the clients' configuration; it is
        // closed after the test.
        try (AnnotationConfigApplicationContext caller = new AnnotationConfigApplicationContext()) {
            caller.setParent(context);
            // With overriding disallowed, a bean name clash between the two clients would fail
            // refresh, which is what this test guards against.
            caller.setAllowBeanDefinitionOverriding(false);
            caller.register(Caller.class);
            caller.refresh();
            // Calls the rate route through the SDK client, which must return true.
            assertEquals(true, caller.getBean(MessageHubPluginsApi.class).upsetRate(Subs.SMS, 100).getData());
            String phone = phone();
            // Sends over aliyun through the second client with no flag, relying on the credentials
            // written above.
            SMSResult result = caller.getBean(MessageHubPluginsSMSAliyunApi.class).send(sms("sms-" + UUID.randomUUID(), phone, "")).getData();
            assertEquals(phone + " true OK", result.getPhone() + " " + result.isSuccess() + " " + result.getCode());
        }
    }
}
