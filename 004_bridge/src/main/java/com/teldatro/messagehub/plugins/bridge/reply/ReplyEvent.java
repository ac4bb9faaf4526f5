/*
 * Marker interface for reply events that also defines the READ and DELETE event kinds.
 */
package com.teldatro.messagehub.plugins.bridge.reply;

import com.teldatro.kernel.shared.Model;

public interface ReplyEvent extends Model {

    enum Event {
        READ,
        DELETE
    }

}
