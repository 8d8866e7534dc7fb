/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer (the SDK is not served by any registry and
 * its online engine needs Baidu's servers). Only the members Words2sActivity calls. speak() hands
 * the text, with the speaker, speed, volume and pitch parameters, to Debian's espeak-ng (Mandarin
 * voice) on a worker thread and delivers the resulting 16-bit mono PCM through the listener's
 * onSynthesizeStart / onSynthesizeDataArrived / onSynthesizeFinish, or onError when espeak-ng
 * cannot be run or yields no audio. Context, app id, keys and mode are taken but not needed: nothing
 * is loaded and no server checks them.
 */
package com.baidu.tts.client;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_AUDIO_ENCODE = "audio_encode";
    public static final String PARAM_AUDIO_RATE = "audio_rate";
    public static final String AUDIO_ENCODE_PCM = "pcm";
    public static final String AUDIO_BITRATE_PCM = "pcm";

    private static final int CHUNK = 4096;
    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private int utterance;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /** Nothing to load: espeak-ng is started per utterance. */
    public void initTts(TtsMode ttsMode) {
    }

    /** Synthesizes text on a worker thread. */
    public void speak(final String text) {
        final String utteranceId = String.valueOf(utterance++);
        final SpeechSynthesizerListener l = listener;
        final String[] command = command();
        new Thread(new Runnable() {
            @Override
            public void run() {
                synthesize(utteranceId, text, command, l);
            }
        }, "tts-espeak").start();
    }

    /** Maps the 0-9 parameters (5 = normal) onto espeak-ng's voice variant, words/min, amplitude and pitch. */
    private String[] command() {
        String variant;
        switch (param(PARAM_SPEAKER)) {
            case 1: variant = "m3"; break;
            case 3: variant = "m7"; break;
            case 4: variant = "f5"; break;
            default: variant = "f3"; break;
        }
        return new String[]{"espeak-ng", "-v", "cmn+" + variant,
                "-s", String.valueOf(80 + 20 * param(PARAM_SPEED)),
                "-a", String.valueOf(20 * param(PARAM_VOLUME)),
                "-p", String.valueOf(10 * param(PARAM_PITCH)),
                "--stdin", "--stdout"};
    }

    private int param(String key) {
        return Integer.parseInt(params.get(key));
    }

    private static void synthesize(String id, String text, String[] command, SpeechSynthesizerListener l) {
        byte[] wav;
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream in = process.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream stdout = process.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = stdout.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            int exit = process.waitFor();
            if (exit != 0) {
                l.onError(id, new SpeechError("espeak-ng exited with " + exit));
                return;
            }
            wav = out.toByteArray();
        } catch (Exception e) {
            l.onError(id, new SpeechError("espeak-ng failed: " + e));
            return;
        }
        // WAV: "RIFF" size "WAVE", then chunks of id(4) + little-endian size(4); the PCM follows "data".
        // On a pipe espeak-ng cannot fill in the data size, so the PCM is taken to the end.
        int pos = 12;
        int sampleRate = 0;
        while (pos + 8 <= wav.length && !"data".equals(new String(wav, pos, 4, StandardCharsets.US_ASCII))) {
            if ("fmt ".equals(new String(wav, pos, 4, StandardCharsets.US_ASCII))) {
                sampleRate = le32(wav, pos + 12);
            }
            pos += 8 + le32(wav, pos + 4);
        }
        pos += 8;
        if (pos >= wav.length) {
            l.onError(id, new SpeechError("espeak-ng produced no audio"));
            return;
        }
        l.onSynthesizeStart(id);
        for (int off = pos; off < wav.length; off += CHUNK) {
            l.onSynthesizeDataArrived(id, Arrays.copyOfRange(wav, off, Math.min(off + CHUNK, wav.length)),
                    off - pos, sampleRate);
        }
        l.onSynthesizeFinish(id);
    }

    private static int le32(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }
}
