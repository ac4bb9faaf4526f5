/*
 * Plain data holder implementing Model; Lombok @Data generates its getters, setters, equals,
 * hashCode and toString.
 */
package com.teldatro.messagehub.plugins.bridge.voice;

import com.teldatro.kernel.shared.Model;
import com.teldatro.messagehub.sdk.model.ParamContext;
import lombok.Data;

@Data
public class VoiceMessage implements Model {

    private int volume;

    private int speed;

    private String calledNumber;

    private String calledShowNumber;

    private int playTimes;

    private String voiceCode;

    private String ttsCode;

    /**
     * The Lombok setter stores this reference as given, so later changes to that ParamContext show
     * through here.
     */
    private ParamContext ttsParam;
}
