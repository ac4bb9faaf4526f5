/*
 * Model that batches several MessageRequest objects into one request; callers append the items one
 * at a time through add.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class MCRequest implements Model {
    private List<MessageRequest> messageRequestList;


    /**
     * Starting with an empty list lets add work straight away; a null passed to the generated
     * setter would make add throw.
     */
    public MCRequest() {
        messageRequestList = new ArrayList<>();
    }

    public void add(MessageRequest messageRequest) {
        messageRequestList.add(messageRequest);
    }
}
