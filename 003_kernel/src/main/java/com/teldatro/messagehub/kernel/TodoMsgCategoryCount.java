package com.teldatro.messagehub.kernel;

import lombok.Data;

/**
 * The open todos of one category: in progress (subGroup 0) or overdue (subGroup 1).
 */
@Data
public class TodoMsgCategoryCount {
    private String category;
    private int subGroup;
    private int count;
}
