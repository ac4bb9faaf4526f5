/*
 * Carries one mail to send: recipients and copies, sender, title, content with its type, and
 * attachments given as URLs or as files.
 */
package com.teldatro.messagehub.plugins.bridge.mail;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.sdk.model.MessageRequest;

import java.util.List;

import lombok.Data;

/**
 * A mail: addresses, title, content and its type (MessageRequest.MailAttach.ContentType's name),
 * attachments.
 */
@Data
public class MailMessage implements Model {
    private List<String> toMailAddressList;
    private List<String> ccMailAddressList;
    private String fromAddress;
    private String title;
    private String content;
    /**
     * Holds the content type as a name string rather than as the enum constant.
     */
    private String type;
    private List<String> attachUrls;
    private List<MessageRequest.AttachFile> attachFileList;
}
