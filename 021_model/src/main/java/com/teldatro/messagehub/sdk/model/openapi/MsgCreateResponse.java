package com.teldatro.messagehub.sdk.model.openapi;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Lombok generates accessors; both maps start empty and turn null only if a setter is given null.
 */
@Data
public class MsgCreateResponse implements Model {

    /**
     * Trace id of the request.
     */
    private String traceId;

    /**
     * Whether the request succeeded.
     */
    private boolean success;

    /**
     * Entries that succeeded.
     */
    private Map<Integer, String> successList = new HashMap<>();

    /**
     * Entries that failed.
     */
    private Map<Integer, String> failList = new HashMap<>();
}
