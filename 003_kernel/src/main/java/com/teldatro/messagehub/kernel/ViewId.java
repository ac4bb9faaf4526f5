package com.teldatro.messagehub.kernel;

import lombok.Data;

/**
 * One group of a todo view: what it groups and the time range it covers.
 */
@Data
public class ViewId {
    private String groupKey;
    private String category;
    private String viewType;
    private String startTime;
    private String endTime;
    private String customGroupTitle;
}
