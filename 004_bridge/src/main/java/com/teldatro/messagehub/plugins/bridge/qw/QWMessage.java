/*
 * Wraps an SDK third-party message as a QW bridge message, filled through the superclass's from0
 * step.
 */
package com.teldatro.messagehub.plugins.bridge.qw;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.plugins.bridge.ThirdMessage;
import lombok.Data;

@Data
public class QWMessage extends ThirdMessage implements Model {

    public static QWMessage from(com.teldatro.messagehub.sdk.model.ThirdMessage thirdMessage) {
        QWMessage qwMessage = new QWMessage();
        // from0 comes from the bridge ThirdMessage; no QW-specific fields are set here.
        qwMessage.from0(thirdMessage);
        return qwMessage;
    }
}
