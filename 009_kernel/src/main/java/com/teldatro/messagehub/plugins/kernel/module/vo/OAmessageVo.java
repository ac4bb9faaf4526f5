package com.teldatro.messagehub.plugins.kernel.module.vo;

import lombok.Data;

/**
 * The details of a calendar task message.
 */
@Data
public class OAmessageVo {
    private Integer taskId;
    private String startTime;
    private String endTime;
}
