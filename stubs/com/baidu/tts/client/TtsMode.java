/*
 * Stand-in for the Baidu TTS SDK's TtsMode (the SDK is not served by any registry). Only the mode
 * Words2sActivity passes to initTts; the stand-in synthesizes locally whatever the mode.
 */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
