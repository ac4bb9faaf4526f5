/*
 * Holds one message type's code, numeric type, template engine name, third-party template code,
 * and title and content templates for four locales, and serves them through the MsgTypeTemplate
 * accessors.
 */
package com.teldatro.messagehub.kernel;

import lombok.Data;

@Data
public class MsgTypeTemplateImpl implements MsgTypeTemplate {
    private String contentTemplateCn;
    private String contentTemplateTw;
    private String contentTemplateIndonesia;
    private String contentTemplateEn;
    private String titleTemplateCn;
    private String titleTemplateTw;
    private String titleTemplateIndonesia;
    private String titleTemplateEn;
    private String code;
    private int type;
    private String templateEngine;
    private String thirdTemplateCode;

    /**
     * Each interface accessor returns its field unchanged, so a template or code that was never
     * set comes back null, and callers must handle that for any locale.
     */
    @Override
    public String code() {
        return code;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public String titleCn() {
        return titleTemplateCn;
    }

    @Override
    public String titleTw() {
        return titleTemplateTw;
    }

    @Override
    public String titleEn() {
        return titleTemplateEn;
    }

    @Override
    public String titleIndonesia() {
        return titleTemplateIndonesia;
    }

    @Override
    public String contentCn() {
        return contentTemplateCn;
    }

    @Override
    public String contentTw() {
        return contentTemplateTw;
    }

    @Override
    public String contentEn() {
        return contentTemplateEn;
    }

    @Override
    public String contentIndonesia() {
        return contentTemplateIndonesia;
    }

    @Override
    public String thirdTemplateCode() {
        return thirdTemplateCode;
    }

    @Override
    public String templateEngine() {
        return templateEngine;
    }
}
