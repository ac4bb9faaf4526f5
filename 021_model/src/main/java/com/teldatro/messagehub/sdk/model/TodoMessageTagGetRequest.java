package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

/**
 * Asks for the reason tag of one user's todo of a business object.
 */
@Data
public class TodoMessageTagGetRequest implements Model {
    private String bizId;
    private String category;
    private Integer targetUserId;
    private Long bizCreateTimeSec;
    private String[] tagNoIds;
}
