package com.teldatro.messagehub.sdk.model.direct.jg;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.sdk.model.MessageBody;

import java.util.List;

import lombok.Data;

/**
 * One app push: the app and its secret, the aliases pushed to, the text and body.
 */
@Data
public class PushNotificationParameter implements Model {
    private String appKey;
    private String secret;
    private List<String> pushAlias;
    private Integer messageType;
    private String title;
    private String message;
    private Integer badge;
    private String channelId;
    private MessageBody body;
    private MessageObject msgParam;
    private JPush jpush;
}
