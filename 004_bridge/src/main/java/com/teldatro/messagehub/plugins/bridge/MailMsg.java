/*
 * Message envelope whose body is a MailMessage, adding no fields.
 */
package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.messagehub.plugins.bridge.mail.MailMessage;

public class MailMsg extends Msg<MailMessage> {
}
