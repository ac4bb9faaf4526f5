/*
 * Marked primary, so an injected MailSender resolves to this proxy. On each call it picks a
 * concrete sender from mailConfig.getMailImpl: "aliyun" goes to AliMailSender and "smtp" to
 * SimpleSMTPMailSender.
 */
package com.teldatro.messagehub.plugins.mail;

import com.teldatro.messagehub.plugins.bridge.MailMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.mail.MailMessage;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;
import com.teldatro.messagehub.plugins.kernel.ConditionOnSubs;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Primary
@ConditionOnSubs("MAIL")
@Component
public class MailSenderProxy implements MailSender {

    private static final Logger log = LoggerFactory.getLogger(MailSenderProxy.class);

    @Autowired
    private SimpleSMTPMailSender simpleSMTPMailSender;

    @Autowired
    private AliMailSender aliMailSender;

    @Autowired
    private MailConfig mailConfig;


    @Override
    public List<MessageReply<?>> send(MailMessage mailMessage, MsgContext<MailMsg> msgMsgContext) {

        // The setting is read on every send, so a refreshed value applies to the next message.
        if("aliyun".equals(mailConfig.getMailImpl())){
            return aliMailSender.send(mailMessage, msgMsgContext);
        }else if("smtp".equals(mailConfig.getMailImpl())){
            return simpleSMTPMailSender.send(mailMessage, msgMsgContext);
        }

        // Matching is exact and case-sensitive; any other value, including null, throws here
        // instead of sending.
        throw new UnsupportedOperationException("impl: " + mailConfig.getMailImpl());
    }

}
