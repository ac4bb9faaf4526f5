/*
 * Bulk request that wraps a list of OneTodoMessageSaveRequest entries with an xid string, using
 * Lombok-generated accessors.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.List;

@Data
public class OneTodoMessageBulkSaveRequest implements Model {

    private String xid;

    private List<OneTodoMessageSaveRequest> oneTodoMessageSaveRequestList;
}
