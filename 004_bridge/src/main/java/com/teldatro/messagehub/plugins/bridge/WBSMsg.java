/*
 * Message envelope whose body is a WBSMessage, adding no fields.
 */
package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.messagehub.plugins.bridge.wbs.WBSMessage;

public class WBSMsg extends Msg<WBSMessage> {
}
