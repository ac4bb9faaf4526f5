package com.teldatro.messagehub.plugins.bridge.jg;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.sdk.model.MessageBody;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Data;

/**
 * An app push to users: the title and content in each language, and the push body.
 */
@Data
public class JGMessage implements Model {
    private List<Integer> userIds;
    private Integer messageType;
    private String channelId;
    private MessageBody messageBody;
    private Map<Locale, LC> lcMap;

    /**
     * Title and content in one language.
     */
    @Data
    public static class LC implements Model {
        private String title;
        private String content;
    }
}
