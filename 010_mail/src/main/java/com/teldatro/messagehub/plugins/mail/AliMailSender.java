/*
 * Sends one mail message over SMTP and turns the outcome into MessageReply objects for the MAIL
 * channel. The password comes from plugin config for each sender, and the host, port and SSL
 * settings come from MailConfig. send builds a JavaMail Session and a MimeMessage with a
 * pre-generated Message-ID, filters and validates the TO and CC addresses, attaches files read
 * from URLs, adds the body as the last part and hands the message to Transport. Each valid TO
 * address adds its message id to the success reply and each invalid one to the fail reply. Any
 * exception replaces that split with one fail reply covering every TO address.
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

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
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
public class AliMailSender implements MailSender {

    private static final Logger log = LoggerFactory.getLogger(AliMailSender.class);

    @Autowired
    private PluginsCfgService pluginsCfgService;

    @Autowired
    private MailConfig mailConfig;

    @Override
    public List<MessageReply<?>> send(MailMessage mailMessage, MsgContext<MailMsg> msgMsgContext) {
        MailMsg msg = msgMsgContext.msg();
        List<String> toMailAddressList = mailMessage.getToMailAddressList();
        // Both replies are created up front and filled by the TO loop, so their id lists follow
        // the order of toMailAddressList.
        MessageReply<? super Object> success = MessageReply.success(Subs.MAIL, msg.getMsgTraceId(), msg.getTaskId());
        MessageReply<? super Object> fail = MessageReply.fail(Subs.MAIL, msg.getMsgTraceId(), msg.getTaskId());

        // The password is looked up per sender under "smtp.pwd." plus the from address, so each
        // sending address needs its own config entry.
        String smtpPWD = pluginsCfgService.cfg("smtp.pwd." + mailMessage.getFromAddress());
        if(Util.isEmpty(smtpPWD)){
            log.warn("smtp pwd is empty: " + mailMessage.getFromAddress());
            // Without a password nothing is sent and every TO address, including blocked ones, is
            // reported as failed.
            fail.setMsgIdList(toMailAddressList.stream().map(msg::msgIdByMail).toList());
            fail.setDesc("smtp pwd error");
            return List.of(fail);
        }
        long start = System.currentTimeMillis();

        msgMsgContext.logger().info(log, " send mail: " + toMailAddressList + ", title : " + mailMessage.getTitle());

        try {

            Properties props = new Properties();
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.host", mailConfig.getAliyunHost());  //根据控制台的地址填写 默认这个
            // In plain mode the configured aliyunPort is used; in SSL mode the port is fixed at
            // 465 and aliyunPort is ignored.
            if(!mailConfig.isSsl()){
                props.put("mail.smtp.port", String.valueOf(mailConfig.getAliyunPort()));          //  options    port: 80,   SSLport: 465
            }else{
                props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                props.put("mail.smtp.socketFactory.port", "465");
                props.put("mail.smtp.port", "465");           //  options    port: 80,   SSLport: 465
                props.put("mail.smtp.ssl.protocols", "TLSv1.2");
            }

            props.put("mail.smtp.from", mailMessage.getFromAddress());  //用户名
            props.put("mail.user", mailMessage.getFromAddress());       //用户名
            props.put("mail.password", smtpPWD);     //密码


            //超长附件名称参数不拆分
            System.setProperty("mail.mime.splitlongparameters", "false");

            // The authenticator reads user and password back from props when the session asks for
            // them, so both must be in props before the session connects.
            Authenticator authenticator = new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    String userName = props.getProperty("mail.user");
                    String password = props.getProperty("mail.password");
                    return new PasswordAuthentication(userName, password);
                }
            };

            Session mailSession = Session.getInstance(props, authenticator);
            // The sender's domain is reused, so the Message-ID carries the sending domain.
            final String messageIDValue = genMessageID(props.getProperty("mail.user"));
            MimeMessage message = new MimeMessage(mailSession) {

                // JavaMail calls updateMessageID while saving changes, which Transport.send does;
                // overriding it keeps the pre-generated id instead of one made by the library.
                @Override
                protected void updateMessageID() throws MessagingException {
                    setHeader("Message-ID", messageIDValue);
                }
            };

            InternetAddress from = new InternetAddress(mailMessage.getFromAddress(), mailMessage.getFromAddress());
            message.setFrom(from);
            // Only the configured marketing sender, compared case-insensitively, gets the
            // marketing Reply-To address.
            if(mailConfig.getMarketingFrom().equalsIgnoreCase(mailMessage.getFromAddress())){
                message.setReplyTo(new Address[]{new InternetAddress(mailConfig.getMarketingReplyTo(), mailConfig.getMarketingReplyTo())});
            }

            List<InternetAddress> toList = new ArrayList<>();
            for (String t : toMailAddressList) {
                // Blocked addresses are matched lower-cased and skipped without entering either
                // reply, so they appear in no reply unless the whole send later fails.
                if(invalidAddressSet.contains(t.toLowerCase())){
                    continue;
                }
                InternetAddress toAddress;
                try{
                    toAddress = new InternetAddress(t);
                    // An AddressException from the constructor or from validate sends this id to
                    // the fail reply, and the loop goes on with the next address.
                    toAddress.validate();
                }catch (AddressException e){
                    log.info("error mail address (to): " + t);
                    fail.append(msg.msgIdByMail(t));
                    continue;
                }
                toList.add(toAddress);
                success.append(msg.msgIdByMail(t));

            }
            // When every TO address is blocked or invalid, no TO header is set.
            if(Util.isNotEmpty(toList)){
                message.setRecipients(Message.RecipientType.TO, toList.toArray(new InternetAddress[0]));
            }
            message.setSentDate(new Date());

            // CC addresses pass the same blocked-set and syntax checks as TO, but rejected ones
            // are only logged and never reach a reply.
            if(Util.isNotEmpty(mailMessage.getCcMailAddressList())){
                List<InternetAddress> ccList = new ArrayList<>();
                for (String c : mailMessage.getCcMailAddressList()) {
                    if(invalidAddressSet.contains(c.toLowerCase())){
                        continue;
                    }
                    InternetAddress ccAddress;
                    try{
                        ccAddress = new InternetAddress(c);
                        ccAddress.validate();
                    }catch (AddressException e){
                        log.info("error mail address (cc): " + c);
                        continue;
                    }
                    ccList.add(ccAddress);
                }
                message.setRecipients(Message.RecipientType.CC, ccList.toArray(new InternetAddress[0]));
            }

            message.setSubject(mailMessage.getTitle());

            MimeMultipart multipart = new MimeMultipart();


            // 附件

            msgMsgContext.logger().info(log, "to add attachment");
            List<String> attachUrls = mailMessage.getAttachUrls();
            if(Util.isNotEmpty(attachUrls)){
                for (String attachUrl : attachUrls) {
                    MimeBodyPart mimeBodyPart = new MimeBodyPart();
                    URL url = new URL(attachUrl.replace("%3A", ":").replace("%2F", "/"));
                    mimeBodyPart.setDataHandler(new DataHandler(new URLDataSource(url)));
                    // The file name is the last path segment, so path "/files/report.pdf" gives
                    // "report.pdf", B-encoded in gb2312 so that non-ASCII names fit in the header.
                    mimeBodyPart.setFileName(MimeUtility.encodeText(url.getPath().substring(url.getPath().lastIndexOf("/") + 1), "gb2312", "B"));

                    multipart.addBodyPart(mimeBodyPart);
                }
            }

            List<MessageRequest.AttachFile> attachFileList = mailMessage.getAttachFileList();
            if(Util.isNotEmpty(attachFileList)){
                for (MessageRequest.AttachFile attachFile : attachFileList) {
                    MimeBodyPart mimeBodyPart = new MimeBodyPart();
                    URL url = new URL(attachFile.getUrl().replace("%3A", ":").replace("%2F", "/"));
                    mimeBodyPart.setDataHandler(new DataHandler(new URLDataSource(url)));
                    // Named attachments use their given name instead of the URL path.
                    mimeBodyPart.setFileName(MimeUtility.encodeText(attachFile.getName(), "gb2312", "B"));

                    multipart.addBodyPart(mimeBodyPart);
                }
            }


            // Body text
            MimeBodyPart mimeBodyPart = new MimeBodyPart();

            // The body is plain text only when compare2 returns 0 for the type against the text
            // content-type name; any other type is sent as HTML.
            String contentType = Util.compare2(mailMessage.getType(), MessageRequest.MailAttach.ContentType.text.name()) == 0
                    ? "text/plain;charset=UTF-8"
                    : "text/html;charset=UTF-8";


            mimeBodyPart.setContent(mailMessage.getContent(), contentType);
            // The body part is added after all attachments, so it is always the last part of the
            // multipart.
            multipart.addBodyPart(mimeBodyPart);


            // Put parts in message
            message.setContent(multipart);


            msgMsgContext.logger().info(log, "ok , all data is ready ,we send mail");

            try {
                Transport.send(message);
            } catch (MessagingException e) {
                msgMsgContext.logger().info(log, "error , transport error");
                msgMsgContext.logger().error(log, e, e.getMessage());
                // Rethrowing lets the outer catch turn a transport failure into the all-fail
                // reply.
                throw e;
            }

            msgMsgContext.logger().info(log, "ok , send mail successfully, cost: " + Util.costTime(start));

        } catch (Exception e) {
            msgMsgContext.logger().error(log, e, e.getMessage());
            // A failure at any step here drops the success reply and marks every TO address as
            // failed, even those already counted as successful.
            fail.setMsgIdList(toMailAddressList.stream().map(msg::msgIdByMail).toList());
            fail.setDesc("fail: " + e.getMessage());
            return List.of(fail);
        }
        // After a successful send, fail still carries the ids of TO addresses that failed the
        // syntax check.
        return List.of(success, fail);
    }

    static String genMessageID(String mailFrom){
        String[] mailInfo = mailFrom.split("@");
        String domain = mailFrom;
        // String.split drops trailing empty strings, so a sender of just "@" yields no parts and
        // the check falls back to the whole sender; a sender without "@" yields itself as the
        // domain.
        int index = mailInfo.length - 1;
        if(index >= 0){
            domain = mailInfo[index];
        }
        UUID uuid =  UUID.randomUUID ();
        StringBuffer messageId = new StringBuffer();
        messageId.append('<').append(uuid.toString()).append( '@').append(domain ).append('>');
        return messageId.toString();
    }

    /**
     * Entries must be lower case, because lookups lower-case the address before checking.
     */
    static Set<String> invalidAddressSet = new HashSet<String>();
    static {
        invalidAddressSet.add("blocked01@partner.example");
        invalidAddressSet.add("blocked02@partner.example");

        invalidAddressSet.add("blocked03@mail.example");
        invalidAddressSet.add("blocked04@mail.example");
        invalidAddressSet.add("blocked05@mail.example");
        invalidAddressSet.add("blocked06@post.example");
        invalidAddressSet.add("blocked07@post.example");
        invalidAddressSet.add("blocked08@post.example");
        invalidAddressSet.add("blocked09@post.example");
        invalidAddressSet.add("blocked10@post.example");
        invalidAddressSet.add("blocked11@post.example");
        invalidAddressSet.add("blocked12@post.example");
        invalidAddressSet.add("blocked13@mail.example");
        invalidAddressSet.add("blocked14@mail.example");
    }


}
