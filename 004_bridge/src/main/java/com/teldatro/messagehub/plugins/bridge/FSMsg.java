package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.messagehub.plugins.bridge.fs.FSMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Msg whose body is a FSMessage, sent to the users listed.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FSMsg extends Msg<FSMessage> {
    private List<Integer> users;
}
