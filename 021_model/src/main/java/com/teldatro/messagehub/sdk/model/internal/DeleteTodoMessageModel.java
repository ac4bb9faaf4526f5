package com.teldatro.messagehub.sdk.model.internal;

import lombok.Data;

/**
 * A todo to delete: its id, and its status (1: completed, in the history table).
 */
@Data
public class DeleteTodoMessageModel {
    private Long id;
    private Integer status;
}
