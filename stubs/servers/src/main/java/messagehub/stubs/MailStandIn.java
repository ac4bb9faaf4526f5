package messagehub.stubs;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Shows what the SMTP server (GreenMail, standing in for Aliyun DirectMail and for any SMTP server)
 * received, at /stubs/mail: one entry per mailbox that a mail reached, with its headers, its text
 * parts and its attachments (name and bytes in Base64). The attachment that a mail may carry is
 * served as a static file at /stubs/files/report.txt.
 */
@RestController
public class MailStandIn {

    private final GreenMail greenMail;

    public MailStandIn(GreenMail greenMail) {
        this.greenMail = greenMail;
    }

    @GetMapping("/stubs/mail")
    public List<Map<String, Object>> mail() throws Exception {
        List<Map<String, Object>> mails = new ArrayList<>();
        for (GreenMailUser user : greenMail.getUserManager().listUser()) {
            for (var stored : greenMail.getManagers().getImapHostManager().getInbox(user).getMessages()) {
                MimeMessage message = stored.getMimeMessage();
                Map<String, Object> mail = new LinkedHashMap<>();
                mail.put("mailbox", user.getEmail());
                mail.put("messageId", message.getMessageID());
                mail.put("from", message.getHeader("From", ","));
                mail.put("to", message.getHeader("To", ","));
                mail.put("cc", message.getHeader("Cc", ","));
                mail.put("subject", message.getSubject());
                List<String> texts = new ArrayList<>();
                List<Map<String, String>> attachments = new ArrayList<>();
                parts(message, texts, attachments);
                mail.put("texts", texts);
                mail.put("attachments", attachments);
                mails.add(mail);
            }
        }
        return mails;
    }

    private static void parts(Part part, List<String> texts, List<Map<String, String>> attachments) throws Exception {
        if (part.getContent() instanceof Multipart multipart) {
            for (int i = 0; i < multipart.getCount(); i++) {
                parts(multipart.getBodyPart(i), texts, attachments);
            }
        } else if (part.getFileName() != null) {
            attachments.add(Map.of("name", MimeUtility.decodeText(part.getFileName()),
                    "base64", Base64.getEncoder().encodeToString(part.getInputStream().readAllBytes())));
        } else {
            texts.add(String.valueOf(part.getContent()));
        }
    }
}
