package com.teldatro.messagehub.sdk.model.internal;

import com.teldatro.kernel.shared.Model;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.Data;

/**
 * A running node as it reports itself in a heartbeat.
 */
@Data
public class Node implements Model {
    private String id;
    private String nodeId;
    private String ip;
    private String type;
    private LocalDateTime time;
    private Map<String, Object> meta;
}
