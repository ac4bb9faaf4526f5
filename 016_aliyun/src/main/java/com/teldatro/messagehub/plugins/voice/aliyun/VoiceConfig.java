package com.teldatro.messagehub.plugins.voice.aliyun;

/**
 * Voice call settings; SimpleVoiceSender reads only endpoint() and protocol() from here.
 */
public interface VoiceConfig {

    String accessKeyId();

    String accessKeySecret();

    String endpoint();

    String protocol();
}
