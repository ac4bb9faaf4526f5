package com.teldatro.messagehub.sdk.model.kafka;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.sdk.model.ThirdMessage;

import lombok.Data;

/**
 * One user's message as the hub publishes it on Kafka.
 */
@Data
public class UserMessageModel implements Model {
    private String id;
    private String traceId;
    private ThirdMessage thirdMessage;
}
