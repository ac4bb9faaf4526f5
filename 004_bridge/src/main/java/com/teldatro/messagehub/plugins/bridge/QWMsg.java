package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.messagehub.plugins.bridge.qw.QWMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Msg whose body is a QWMessage, sent to the users listed.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QWMsg extends Msg<QWMessage> {
    private List<Integer> users;
}
