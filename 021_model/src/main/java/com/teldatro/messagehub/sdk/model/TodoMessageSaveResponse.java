package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

import java.util.Map;

import lombok.Data;

@Data
public class TodoMessageSaveResponse implements Model {
    private String traceId;
    private IDResult idResult;

    /**
     * The link id of the saved todos and each target user's todo id.
     */
    @Data
    public static class IDResult implements Model {
        private Long linkId;
        private Map<Integer, Long> todoMsgIdMap;
    }
}
