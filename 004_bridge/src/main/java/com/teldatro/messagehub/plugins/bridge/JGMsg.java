/*
 * Message envelope with a JGMessage body plus the zhaoCai flag.
 */
package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.messagehub.plugins.bridge.jg.JGMessage;
import lombok.Data;

@Data
public class JGMsg extends Msg<JGMessage> {
    
    private boolean zhaoCai;	//是招财猫的极光推送消息
}
