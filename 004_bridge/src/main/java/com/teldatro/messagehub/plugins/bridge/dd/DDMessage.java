/*
 * Wraps an SDK third-party message as a DD bridge message, filled through the superclass's from0
 * step.
 */
package com.teldatro.messagehub.plugins.bridge.dd;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.plugins.bridge.ThirdMessage;
import lombok.Data;

@Data
public class DDMessage extends ThirdMessage implements Model {

    public static DDMessage from(com.teldatro.messagehub.sdk.model.ThirdMessage thirdMessage) {
        DDMessage ddMessage = new DDMessage();
        // from0 comes from the bridge ThirdMessage; no DD-specific fields are set here.
        ddMessage.from0(thirdMessage);
        return ddMessage;
    }
}
