/*
 * Exposes access key and endpoint settings for the voice sender.
 */
package com.teldatro.messagehub.plugins.voice;

public interface VoiceConfig {
	String accessKeyId();

	String accessKeySecret();

	String endpoint();
}
