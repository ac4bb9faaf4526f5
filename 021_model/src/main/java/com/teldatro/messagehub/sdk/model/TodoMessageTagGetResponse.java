/*
 * The answer to a tag lookup: the reason tag, as one string.
 */
package com.teldatro.messagehub.sdk.model;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

@Data
public class TodoMessageTagGetResponse implements Model {
    private String tag;
}
