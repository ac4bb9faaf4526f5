package com.teldatro.messagehub.plugins.mail;

import com.teldatro.messagehub.plugins.bridge.MailMsg;
import com.teldatro.messagehub.plugins.bridge.MsgContext;
import com.teldatro.messagehub.plugins.bridge.mail.MailMessage;
import com.teldatro.messagehub.plugins.bridge.reply.MessageReply;

import java.util.List;

/**
 * Sends one mail and gives the replies of its addresses (AliMailSender, SimpleSMTPMailSender, and
 * MailSenderProxy that picks one of them).
 */
public interface MailSender {

    List<MessageReply<?>> send(MailMessage mailMessage, MsgContext<MailMsg> msgMsgContext);

}
