/*
 * Reply event tagged READ or DELETE, carrying a trace id and a read or delete payload.
 */
package com.teldatro.messagehub.plugins.bridge.reply;

import lombok.Data;

@Data
public class EventReply implements ReplyEvent {

    private String traceId;
    private Event event;
    private ReadModel readModel;
    private DeleteModel deleteModel;

}
