/*
 * Sends one mail message over SMTP with JavaMail and turns the outcome into per-recipient reply
 * records. send first checks for an SMTP password, then builds session properties from the SMTP
 * and mail settings. It then assembles a MIME message with a custom Message-ID, validated To and
 * Cc lists, URL-based attachments and a text or HTML body, and sends it in a single Transport
 * call. Valid and invalid To addresses are split between a success reply and a fail reply. Any
 * exception instead reports every To address as failed. attachmentUrl limits attachments to http
 * and https URLs, and genMessageID derives the header value from the sender's domain.
 */
package com.teldatro.messagehub.plugins.mail;

import com.teldatro.kernel.shared.Util;
import com.teldatro.messagehub.plugins.bridge.MailMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.mail.MailMessage;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;
import com.teldatro.messagehub.plugins.kernel.service.PluginsCfgService;
import com.teldatro.messagehub.sdk.model.MessageRequest;
import com.teldatro.messagehub.sdk.model.Subs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ConditionOnSubs("MAIL")
@Component
public class SimpleSMTPMailSender implements MailSender {

    private static final Logger log = LoggerFactory.getLogger(SimpleSMTPMailSender.class);

    @Autowired
    private PluginsCfgService pluginsCfgService;

    @Autowired
    private MailConfig mailConfig;

    @Autowired
    private SMTPConfig smtpConfig;

    /**
     * Returns [success, fail] when transport succeeds: success holds the ids of To addresses that
     * passed validation, fail holds the ids of those rejected. It returns only [fail], carrying
     * every To id, when the password is empty or any exception occurs.
     */
    @Override
    public List<MessageReply<?>> send(MailMessage mailMessage, MsgContext<MailMsg> msgContext) {
        MailMsg msg = msgContext.msg();
        List<String> toMailAddressList = mailMessage.getToMailAddressList();
        // Both replies are created up front with the message's trace and task ids, so every exit
        // path only has to fill in ids and a description.
        MessageReply<? super Object> success = MessageReply.success(Subs.MAIL, msg.getMsgTraceId(), msg.getTaskId());
        MessageReply<? super Object> fail = MessageReply.fail(Subs.MAIL, msg.getMsgTraceId(), msg.getTaskId());

        String smtpPWD = smtpConfig.getPassword();
        // An empty password stops the send before any session is built, and every To address is
        // reported failed with the description "smtp pwd error".
        if (Util.isEmpty(smtpPWD)) {
            log.warn("smtp pwd is empty: " + smtpConfig.getUser());
            fail.setMsgIdList(toMailAddressList.stream().map(msg::msgIdByMail).toList());
            fail.setDesc("smtp pwd error");
            return List.of(fail);
        }

        long start = System.currentTimeMillis();
        msgContext.logger().info(log, " send mail: " + toMailAddressList + ", title : " + mailMessage.getTitle());

        try {

            Properties props = new Properties();

            props.put("mail.smtp.auth", "true");

            props.put("mail.smtp.host", smtpConfig.getHost());
            // Non-positive ports fall back to a default that depends on the SSL flag. For example,
            // port 0 gives "80" without SSL, and with SSL it gives "465" for both the socket
            // factory port and the SMTP port.
            if (!mailConfig.isSsl()) {
                props.put("mail.smtp.port", smtpConfig.getPort() > 0 ? String.valueOf(smtpConfig.getPort()) : "80");
            } else {
                // The SSL path routes the connection through SSLSocketFactory on the chosen port
                // and limits the handshake to TLSv1.2.
                props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                props.put("mail.smtp.socketFactory.port", smtpConfig.getPort() > 0 ? String.valueOf(smtpConfig.getPort()) : "465");
                props.put("mail.smtp.port", smtpConfig.getPort() > 0 ? String.valueOf(smtpConfig.getPort()) : "465");
                props.put("mail.smtp.ssl.protocols", "TLSv1.2");
            }

            // The credentials are kept in props so the authenticator below can read them back when
            // the session asks for them.
            props.put("mail.user", smtpConfig.getUser());

            props.put("mail.password", smtpPWD);
            // prevent add encode name
            System.setProperty("mail.mime.splitlongparameters", "false");

            // Because mail.smtp.auth is "true", the session calls this authenticator during
            // connection to obtain the user and password.
            Authenticator authenticator = new Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    String userName = props.getProperty("mail.user");
                    String password = props.getProperty("mail.password");
                    return new PasswordAuthentication(userName, password);
                }
            };
            // getInstance builds a new session from these props on every call, rather than reusing
            // the JVM-wide default session.
            Session mailSession = Session.getInstance(props, authenticator);

            // custom the messageId value in the mail header.
            final String messageIDValue = genMessageID(props.getProperty("mail.user"));
            // Overriding updateMessageID stops JavaMail from generating its own Message-ID when
            // the message is saved for sending, so the precomputed value is what goes on the wire.
            MimeMessage message = new MimeMessage(mailSession) {
                protected void updateMessageID() throws MessagingException {
                    setHeader("Message-ID", messageIDValue);
                }
            };

            // The SMTP user serves as both the sender address and its display name.
            InternetAddress from = new InternetAddress(smtpConfig.getUser(), smtpConfig.getUser());
            message.setFrom(from);

            List<InternetAddress> toList = new ArrayList<>();
            // Each To address is parsed and validated on its own. A bad one is logged, its id goes
            // to fail and it is skipped, so a single bad address does not block the others. A
            // duplicate address is processed, and appended, twice.
            for (String t : toMailAddressList) {
                InternetAddress toAddress;
                try {
                    toAddress = new InternetAddress(t);
                    toAddress.validate();
                } catch (AddressException e) {
                    log.info("error mail address (to): " + t);
                    fail.append(msg.msgIdByMail(t));
                    continue;
                }
                toList.add(toAddress);
                success.append(msg.msgIdByMail(t));
            }
            // When no To address survives validation, no TO header is set at all.
            if (Util.isNotEmpty(toList)) {
                message.setRecipients(Message.RecipientType.TO, toList.toArray(new InternetAddress[]{}));
            }

            message.setSentDate(new Date());

            // Cc addresses are validated the same way, but invalid ones are only logged and appear
            // in neither reply. If every Cc address is invalid, CC is set from an empty array.
            if (Util.isNotEmpty(mailMessage.getCcMailAddressList())) {
                List<InternetAddress> ccList = new ArrayList<>();
                for (String c : mailMessage.getCcMailAddressList()) {
                    InternetAddress ccAddress;
                    try {
                        ccAddress = new InternetAddress(c);
                        ccAddress.validate();
                    } catch (AddressException e) {
                        log.info("error mail address (cc): " + c);
                        continue;
                    }
                    ccList.add(ccAddress);
                }
                message.setRecipients(Message.RecipientType.CC, ccList.toArray(new InternetAddress[]{}));
            }

            message.setSubject(mailMessage.getTitle());

            // Parts are added in a fixed order: URL attachments, then named attachments, then the
            // body last.
            Multipart multipart = new MimeMultipart();

            msgContext.logger().info(log, "to add attachment");
            List<String> attachUrls = mailMessage.getAttachUrls();
            if (Util.isNotEmpty(attachUrls)) {
                for (String attachUrl : attachUrls) {
                    MimeBodyPart mimeBodyPart = new MimeBodyPart();
                    URL url = attachmentUrl(attachUrl);
                    mimeBodyPart.setDataHandler(new DataHandler(new URLDataSource(url)));
                    // The file name is the last path segment, encoded as a base64 ("B")
                    // encoded-word in gb2312. For example, the path "/files/report.pdf" gives
                    // "report.pdf".
                    mimeBodyPart.setFileName(MimeUtility.encodeText(url.getPath().substring(url.getPath().lastIndexOf("/") + 1), "gb2312", "B"));
                    multipart.addBodyPart(mimeBodyPart);
                }
            }


            List<MessageRequest.AttachFile> attachFileList = mailMessage.getAttachFileList();


            if (Util.isNotEmpty(attachFileList)) {
                for (MessageRequest.AttachFile attachFile : attachFileList) {
                    MimeBodyPart mimeBodyPart = new MimeBodyPart();
                    URL url = attachmentUrl(attachFile.getUrl());
                    mimeBodyPart.setDataHandler(new DataHandler(new URLDataSource(url)));
                    // Named attachments use the caller-supplied name instead of the URL path,
                    // encoded the same way.
                    mimeBodyPart.setFileName(MimeUtility.encodeText(attachFile.getName(), "gb2312", "B"));
                    multipart.addBodyPart(mimeBodyPart);
                }
            }

            MimeBodyPart mimeBodyPart = new MimeBodyPart();

            // Only a type equal to the name of the text content type yields plain text; any other
            // value yields HTML. Both are declared as UTF-8.
            String contentType = Util.compare2(mailMessage.getType(), MessageRequest.MailAttach.ContentType.text.name()) == 0 ? "text/plain;charset=UTF-8" : "text/html;charset=UTF-8";
            mimeBodyPart.setContent(mailMessage.getContent(), contentType);
            multipart.addBodyPart(mimeBodyPart);
            message.setContent(multipart);
            msgContext.logger().info(log, "ok , all data is ready ,we send mail");
            try {
                // A transport failure is logged here and rethrown, so the outer catch reports
                // every To address as failed.
                Transport.send(message);

            } catch (MessagingException e) {
                msgContext.logger().info(log, "error , transport error");
                msgContext.logger().error(log, e, e.getMessage());
                throw e;
            }
            msgContext.logger().info(log, "ok , send mail successfully, cost: " + Util.costTime(start));
            // fail is returned even when it holds no ids, so callers always receive both replies
            // on success.
            return List.of(success, fail);

        } catch (Exception e) {
            // This catch also covers a malformed or non-http attachment URL and encoding errors.
            // The ids already appended to success are dropped, and fail is overwritten with every
            // To id.
            msgContext.logger().error(log, e, e.getMessage());
            fail.setMsgIdList(toMailAddressList.stream().map(msg::msgIdByMail).toList());
            fail.setDesc("fail: " + e.getMessage());
            return List.of(fail);
        }
    }

    private static URL attachmentUrl(String spec) throws MalformedURLException {
        URL url = new URL(spec.replace("%3A", ":").replace("%2F", "/"));
        String protocol = url.getProtocol();
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
            throw new MalformedURLException("unsupported attachment protocol: " + protocol);
        }
        return url;
    }

    /**
     * 生成特定规则的 message-id
     */
    static String genMessageID(String mailFrom) {
        String[] mailInfo = mailFrom.split("@");
        String domain = mailFrom;
        int index = mailInfo.length - 1;
        // The guard covers an empty split result: "@".split("@") has length 0, so the domain stays
        // "@".
        if (index >= 0) {
            domain = mailInfo[index];
        }
        UUID uuid = UUID.randomUUID();
        StringBuffer messageId = new StringBuffer();
        messageId.append('<').append(uuid.toString()).append('@').append(domain).append('>');
        return messageId.toString();
    }

}
