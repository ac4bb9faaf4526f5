package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

import java.util.List;

import lombok.Data;

/**
 * The todos of one business object, saved together.
 */
@Data
public class OneTodoMessageSaveRequest implements Model {
    private List<TodoMessageSaveRequest> todoMessageSaveRequestList;
}
