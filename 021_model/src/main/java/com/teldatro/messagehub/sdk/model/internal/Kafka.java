/*
 * Shared String names kept as interface constants, which Java makes implicitly public, static and
 * final. Because they are compile-time constants they are inlined into any class that reads them,
 * so changing a value needs those classes recompiled.
 */
package com.teldatro.messagehub.sdk.model.internal;

public interface Kafka {

    String MESSAGEHUB_SDK_TOPIC = "messagehub-sdk";

    String MESSAGEHUB_SDK_SMS_TOPIC = "messagehub-sdk-sms";

    String MESSAGEHUB_PLUGINS_MOCK_TOPIC = "messagehub-plugins-mock";
    String MESSAGEHUB_PLUGINS_JG_TOPIC = "messagehub-plugins-jg";
    String MESSAGEHUB_PLUGINS_MAIL_TOPIC = "messagehub-plugins-mail";
    String MESSAGEHUB_PLUGINS_QW_TOPIC = "messagehub-plugins-qw";
    String MESSAGEHUB_PLUGINS_DD_TOPIC = "messagehub-plugins-dd";
    String MESSAGEHUB_PLUGINS_FS_TOPIC = "messagehub-plugins-fs";
    String MESSAGEHUB_PLUGINS_SMS_TOPIC = "messagehub-plugins-sms";
    String MESSAGEHUB_PLUGINS_GZH_TOPIC = "messagehub-plugins-gzh";
    /**
     * This is the one plugin-group name here that does not start with the messagehub- prefix.
     */
    String MESSAGEHUB_PLUGINS_GZH_USER_BIND_TOPIC = "wechat-user-bind";
    String MESSAGEHUB_PLUGINS_WBS_TOPIC = "messagehub-plugins-wbs";
    String MESSAGEHUB_PLUGINS_VOICE_TOPIC = "messagehub-plugins-voice";

    String GROUP = "messagehub-group";
    String MESSAGEHUB_PLUGINS_REPLY_TOPIC = "messagehub-plugins-reply";

    String MESSAGEHUB_EVENT_REPLY_TOPIC = "messagehub-event-reply";
    String MESSAGEHUB_MSG_STREAM_TOPIC = "messagehub-msg-stream";


    /**
     * Referencing it produces a deprecation warning at compile time, while the streaming and full
     * names below are not marked.
     */
    @Deprecated
    String MESSAGEHUB_CDC_TOPIC = "messagehub-cdc";

    String MESSAGEHUB_CDC_STREAMING_TOPIC = "messagehub-cdc-streaming";
    String MESSAGEHUB_CDC_FULL_TOPIC = "messagehub-cdc-full";

    String MESSAGEHUB_TODOMSG_STREAM_TOPIC = "messagehub-todomsg-stream";
}
