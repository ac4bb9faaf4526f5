/*
 * Accessors for a message template: a code, a numeric type, an engine name, titles and contents in
 * four languages, and a third-party code.
 */
package com.teldatro.messagehub.kernel;

/**
 * 消息类型模板
 */
public interface MsgTypeTemplate {
    String code();
    int type();
    String templateEngine();
    String titleCn();
    String titleTw();
    String titleEn();
    String titleIndonesia();
    String contentCn();
    String contentTw();
    String contentEn();
    String contentIndonesia();
    String thirdTemplateCode();
}
