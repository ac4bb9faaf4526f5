/*
 * Voice-call settings: who is called, the shown number, volume, speed, play count and the
 * text-to-speech parameters.
 */
package com.teldatro.messagehub.sdk.model;

import java.util.List;

public interface VoiceBuilderTrait<T> {

    T volume(int volume);

    T speed(int speed);

    T calledNumberList(List<String> calledNumberList);

    T calledShowNumber(String calledShowNumber);

    T playTimes(int playTimes);

    T ttsParam(ParamContext ttsParam);
}
