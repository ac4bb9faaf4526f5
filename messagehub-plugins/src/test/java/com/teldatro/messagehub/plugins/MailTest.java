/*
 * Checks that mail messages reach the mail stub server with both sender implementations. Each
 * message goes either onto the messagehub-plugins-mail topic or to the /test/mail/send route.
 * msg() builds one message with two valid recipients, one address that does not parse, a cc and an
 * attachment URL. replies() and assertDelivered() check the two sides: the status reported per
 * message id, and what each mailbox received. send() switches the shared MailConfig bean's
 * implementation for one call and always restores "aliyun", which the other tests rely on.
 */
package com.teldatro.messagehub.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teldatro.kernel.shared.JSONAccessor;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.mail.MailConfig;
import com.teldatro.module.shared.BaseResult;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The mail plugin: Aliyun DirectMail (its password from tb_plugins_cfg) and plain SMTP, both
 * against GreenMail, with a cc and an attachment that the stand-ins app serves.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "MESSAGEHUB_SUBS_ACTIVE=ALL")
class MailTest {

    /**
     * Base of the stub server that serves the attachment file and lists received mails.
     */
    private static final String STUBS = "http://127.0.0.1:18080";

    @Autowired
    private KafkaTemplate<String, String> kafkaMainTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * The application's own MailConfig bean; changing it affects every later message in this
     * context until it is reset.
     */
    @Autowired
    private MailConfig mailConfig;
    @Autowired
    private TestRestTemplate rest;

    /** A mail from the address to two valid addresses and a malformed one; its title is the trace id. */
    private static String msg(String traceId, String from, String malformed) {
        // Every recipient, including the malformed one, has its own message id (suffix -a, -b, -d)
        // in the head, so a failure can be reported under -d alone.
        return "{\"msgTraceId\":\"" + traceId + "\",\"taskId\":\"task\",\"head\":{\"MAIL_MSG_ID_KEY\":{\"alice@x.test\":\"" + traceId
                + "-a\",\"bob@x.test\":\"" + traceId + "-b\",\"" + malformed + "\":\"" + traceId + "-d\"}},\"body\":{\"fromAddress\":\"" + from
                + "\",\"toMailAddressList\":[\"alice@x.test\",\"bob@x.test\",\"" + malformed + "\"],\"ccMailAddressList\":[\"carol@x.test\"],\"title\":\""
                + traceId + "\",\"content\":\"Check it before noon\",\"type\":\"text\",\"attachUrls\":[\"" + STUBS + "/stubs/files/report.txt\"]}}";
    }

    /** The replies of the trace id: status and description by message ids. */
    private static Map<String, String> replies(String traceId, int count) {
        // A TreeMap gives a stable order, so assertion failures print the same way on every run.
        Map<String, String> replies = new TreeMap<>();
        for (ConsumerRecord<String, String> record : PluginsProgramTest.replies(traceId, count)) {
            MessageReply<?> reply = JSONAccessor.impl().read(record.value(), MessageReply.class);
            // The key is the id list's toString, for example "[t-a, t-b]", so the ids must come
            // back in this order for the lookups in send() to match.
            replies.put(reply.getMsgIdList().toString(), reply.getStatus() + " " + reply.getDesc());
        }
        return replies;
    }

    /** Checks what GreenMail received under the title: the three mailboxes, the body and the attachment's bytes. */
    @SuppressWarnings("unchecked")
    private static void assertDelivered(String traceId) {
        // The served file is fetched here too, so length and Base64 content are compared against
        // the same bytes the plugin downloaded.
        byte[] file = new RestTemplate().getForObject(STUBS + "/stubs/files/report.txt", byte[].class);
        List<Map<String, Object>> mails = List.of(new RestTemplate().getForObject(STUBS + "/stubs/mail", Map[].class));
        Map<String, String> seen = new TreeMap<>();
        for (Map<String, Object> mail : mails) {
            // Only mails whose subject equals this trace id count, since the stub keeps mails from
            // every test.
            if (traceId.equals(mail.get("subject"))) {
                // Only the first attachment is checked; a mail without attachments would throw
                // here.
                Map<String, String> attachment = ((List<Map<String, String>>) mail.get("attachments")).getFirst();
                // One entry per receiving mailbox, so a second copy in the same mailbox overwrites
                // the first and is not counted.
                seen.put((String) mail.get("mailbox"), mail.get("to") + " | " + mail.get("cc") + " | " + mail.get("texts") + " | "
                        + attachment.get("name") + " " + file.length + " " + Base64.getEncoder().encodeToString(file).equals(attachment.get("base64")));
            }
        }
        // Each mailbox must see the same to list, without the malformed address, plus the cc, the
        // single text part, and the attachment's name, length and a true Base64 match.
        String each = "alice@x.test, bob@x.test | carol@x.test | [Check it before noon] | report.txt " + file.length + " true";
        assertEquals(Map.of("alice@x.test", each, "bob@x.test", each, "carol@x.test", each), seen);
    }

    private void send(String impl, String traceId, String from, String malformed) {
        // Set before sending so the listener picks the implementation for this message.
        mailConfig.setMailImpl(impl);
        try {
            kafkaMainTemplate.send("messagehub-plugins-mail", traceId, msg(traceId, from, malformed));
            // Two replies: the valid ids share one "1 null" success and the malformed address
            // fails alone with "-1 null".
            assertEquals(Map.of("[" + traceId + "-a, " + traceId + "-b]", "1 null", "[" + traceId + "-d]", "-1 null"), replies(traceId, 2));
        } finally {
            // Restored even when the assertion fails, so the next test sees the default
            // implementation.
            mailConfig.setMailImpl("aliyun");
        }
        assertDelivered(traceId);
    }

    @Test
    void aliyunSendsWithThePasswordOfTheFromAddress() {
        // REPLACE INTO inserts the row or overwrites it, keyed by "smtp.pwd." plus the from
        // address, so reruns keep a single active row.
        jdbc.update("REPLACE INTO tb_plugins_cfg (cfg_key, cfg_value, del_flag) VALUES (?, ?, ?)", "smtp.pwd.hub@messagehub.test", "pwd", 0);
        send("aliyun", "mail-ali-" + UUID.randomUUID(), "hub@messagehub.test", "dave");
    }

    @Test
    void smtpSendsWithItsSettings() {
        // No password row is written; this implementation sends with its own settings.
        send("smtp", "mail-smtp-" + UUID.randomUUID(), "nobody@messagehub.test", "dave");
    }

    @Test
    void addressThatDoesNotParseFailsAloneWithEitherSender() {
        jdbc.update("REPLACE INTO tb_plugins_cfg (cfg_key, cfg_value, del_flag) VALUES (?, ?, ?)", "smtp.pwd.hub@messagehub.test", "pwd", 0);
        // "dave@" is a second malformed form, alongside "dave", checked against both
        // implementations in turn.
        send("aliyun", "mail-ali-" + UUID.randomUUID(), "hub@messagehub.test", "dave@");
        send("smtp", "mail-smtp-" + UUID.randomUUID(), "nobody@messagehub.test", "dave@");
    }

    @Test
    void aliyunWithoutPasswordFailsEveryAddress() {
        String traceId = "mail-nopwd-" + UUID.randomUUID();
        // No password row is written for this from address by these tests, so the aliyun default
        // has nothing to send with.
        kafkaMainTemplate.send("messagehub-plugins-mail", traceId, msg(traceId, "nopwd@messagehub.test", "dave"));
        // A single failure reply carries all three ids, including the valid ones.
        assertEquals(Map.of("[" + traceId + "-a, " + traceId + "-b, " + traceId + "-d]", "-1 smtp pwd error"), replies(traceId, 1));
    }

    @Test
    void testRouteSendsTheSameWay() {
        jdbc.update("REPLACE INTO tb_plugins_cfg (cfg_key, cfg_value, del_flag) VALUES (?, ?, ?)", "smtp.pwd.hub@messagehub.test", "pwd", 0);
        String traceId = "mail-route-" + UUID.randomUUID();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The route uses whatever implementation MailConfig holds, here the restored "aliyun",
        // which is why the password row is written first.
        assertEquals(true, rest.postForObject("/test/mail/send", new HttpEntity<>(msg(traceId, "hub@messagehub.test", "dave"), headers), BaseResult.class).getData());
        assertDelivered(traceId);
    }
}
