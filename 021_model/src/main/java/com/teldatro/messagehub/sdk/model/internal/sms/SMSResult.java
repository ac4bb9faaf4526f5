package com.teldatro.messagehub.sdk.model.internal.sms;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

/**
 * The outcome of one text message to one phone.
 */
@Data
public class SMSResult implements Model {
    private String phone;
    private boolean success;
    private String code;
    private String desc;
}
