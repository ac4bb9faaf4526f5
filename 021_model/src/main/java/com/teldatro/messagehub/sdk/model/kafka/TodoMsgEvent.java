package com.teldatro.messagehub.sdk.model.kafka;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

/**
 * A change of a todo (op) as the hub publishes it on Kafka.
 */
@Data
public class TodoMsgEvent implements Model {
    private String traceId;
    private String op;
    private TodoMsg todoMsg;

    @Data
    public static class TodoMsg implements Model {
        private Long id;
        private String oauthUrl;
    }
}
