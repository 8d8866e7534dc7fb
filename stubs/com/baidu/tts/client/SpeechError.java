/*
 * Stand-in for the Baidu TTS SDK's SpeechError (the SDK is not served by any registry). Carries
 * the reason a synthesis failed to SpeechSynthesizerListener.onError.
 */
package com.baidu.tts.client;

public class SpeechError {
    public final String description;

    public SpeechError(String description) {
        this.description = description;
    }
}
