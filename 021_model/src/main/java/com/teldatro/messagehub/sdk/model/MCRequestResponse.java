/*
 * Response model that reports, per user id, the ids of the messages that succeeded or failed,
 * along with a trace id. The success and fail methods each record one entry and return this, so
 * calls can be chained.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class MCRequestResponse implements Model {
    @Data
    public static class ID {
        String id;
        Long   numId;
    }

    private String traceId;

    /**
     * Keyed by user id, so recording the same user twice keeps only the last ID.
     */
    private Map<Integer, ID> success = new HashMap<>();
    private Map<Integer, ID> fail    = new HashMap<>();

    public  MCRequestResponse      success(Integer userId, String id, Long numId) {
        ID i = new ID();
        i.setId(id);
        i.setNumId(numId);
        this.success.put(userId, i);
        return this;
    }

    public  MCRequestResponse  fail(Integer userId, String id, Long numId) {
        ID i = new ID();
        i.setId(id);
        i.setNumId(numId);
        this.fail.put(userId, i);
        return this;
    }

}
