package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

/**
 * Creates or changes the reason tag and remark of one user's todo of a business object.
 */
@Data
public class TodoMessageTagSaveRequest implements Model {
    private String bizId;
    private String category;
    private Integer targetUserId;
    private Long bizCreateTimeSec;
    private String[] tagNos;
    private String remark;
}
