/*
 * Fluent builder contract for mail: title and content, recipient and copy address lists,
 * attachments given as URLs or files, and the content type; each call returns the builder.
 */
package com.teldatro.messagehub.sdk.model;

import java.util.List;

public interface MailBuilderTrait<T> {

    T title(String title, ParamContext paramContext);

    T content(String content, ParamContext paramContext);

    T title(ParamContext paramContext);

    T content(ParamContext paramContext);

    T toMailAddressList(List<String> achieveToMailAddrList);

    T ccMailAddressList(List<String> achieveCcMailAddrList);

    T attachUrls(List<String> achieveAttachUrl);

    T contentType(MessageRequest.MailAttach.ContentType achieveContentType);
    @Deprecated
    T fromAddress(String achieveFromAddr);

    /**
     * Attachments come as a list of AttachFile or one URL and file name.
     */
    T attachFile(List<MessageRequest.AttachFile> attachFileUrl);

    /**
     * Single-file form of the list overload above, taking one URL and its file name.
     */
    T attachFile(String url, String name);
}
