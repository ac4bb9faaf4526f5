/*
 * Message envelope with an SMSMessage body and three boolean flags.
 */
package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.messagehub.plugins.bridge.sms.SMSMessage;
import lombok.Data;

@Data
public class SMSMsg extends Msg<SMSMessage> {
    private boolean tdr;
    private boolean inst;
    private boolean openApi;

}
