/*
 * Message envelope whose body is a GZHMessage, adding no fields.
 */
package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.messagehub.plugins.bridge.gzh.GZHMessage;

public class GZHMsg extends Msg<GZHMessage> {
}
