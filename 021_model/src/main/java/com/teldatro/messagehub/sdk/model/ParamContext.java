package com.teldatro.messagehub.sdk.model;

import java.util.HashMap;

/**
 * Named values of a message template. A plain text is kept under its own key.
 */
public class ParamContext extends HashMap<String, Object> {

    public static final String PLAIN_TEXT = "_param_content_plain_text_";

    public ParamContext plainText(String text) {
        put(PLAIN_TEXT, text);
        return this;
    }
}
