/*
 * Wraps an SDK third-party message as an FS bridge message, filled through the superclass's from0
 * step.
 */
package com.teldatro.messagehub.plugins.bridge.fs;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.plugins.bridge.ThirdMessage;
import lombok.Data;

@Data
public class FSMessage extends ThirdMessage implements Model {

    public static FSMessage from(com.teldatro.messagehub.sdk.model.ThirdMessage thirdMessage) {
        FSMessage fsMessage = new FSMessage();
        // from0 comes from the bridge ThirdMessage; no FS-specific fields are set here.
        fsMessage.from0(thirdMessage);
        return fsMessage;
    }
}
