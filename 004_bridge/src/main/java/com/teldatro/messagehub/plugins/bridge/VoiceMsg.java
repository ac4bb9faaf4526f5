/*
 * Message envelope whose body is a VoiceMessage, adding no fields.
 */
package com.teldatro.messagehub.plugins.bridge;

import com.teldatro.messagehub.plugins.bridge.voice.VoiceMessage;

public class VoiceMsg extends Msg<VoiceMessage> {
}
