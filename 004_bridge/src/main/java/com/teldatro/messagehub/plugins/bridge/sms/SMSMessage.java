package com.teldatro.messagehub.plugins.bridge.sms;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.sdk.model.ParamContext;

import lombok.Data;

/**
 * A template text message to one phone: the template (mId) and its arguments, by position or by
 * name.
 */
@Data
public class SMSMessage implements Model {
    private String appId;
    private String phone;
    private String mId;
    private String[] args;
    private ParamContext kvArgs;
}
