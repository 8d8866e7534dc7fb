/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizerListener (the SDK is not served by any
 * registry): the callbacks Words2sActivity implements. The stand-in SpeechSynthesizer calls
 * onSynthesizeStart, onSynthesizeDataArrived (16-bit mono PCM chunks), onSynthesizeFinish, or
 * onError, from its worker thread.
 */
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    /**
     * @param data       next chunk of 16-bit little-endian mono PCM
     * @param offset     bytes of this utterance delivered before this chunk
     * @param sampleRate sample rate of the PCM in Hz
     */
    void onSynthesizeDataArrived(String utteranceId, byte[] data, int offset, int sampleRate);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
