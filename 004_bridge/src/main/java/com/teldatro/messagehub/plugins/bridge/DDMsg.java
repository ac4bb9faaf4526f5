package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.messagehub.plugins.bridge.dd.DDMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Msg whose body is a DDMessage, sent to the users listed.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DDMsg extends Msg<DDMessage> {
    private List<Integer> users;
}
