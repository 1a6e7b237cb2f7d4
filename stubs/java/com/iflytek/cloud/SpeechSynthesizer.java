package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek SDK's SpeechSynthesizer: a plain engine on the main looper. It inits
 * with code 0 once SpeechUtility holds an appid (else 10111), "speaks" a text for 200 ms a
 * character and then reports onCompleted. Stopping drops the utterance without a report.
 */
public class SpeechSynthesizer {
    public static final int MS_PER_CHARACTER = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private Runnable speaking;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final SpeechUtility utility = SpeechUtility.getUtility();
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(utility != null && !TextUtils.isEmpty(utility.appId) ? 0 : 10111);
            }
        });
        return synthesizer;
    }

    /**
     * Key "params" with a null value clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        speaking = new Runnable() {
            @Override
            public void run() {
                speaking = null;
                listener.onCompleted(null);
            }
        };
        handler.postDelayed(speaking, (long) text.length() * MS_PER_CHARACTER);
        return 0;
    }

    public boolean isSpeaking() {
        return speaking != null;
    }

    public void stopSpeaking() {
        if (speaking != null) {
            handler.removeCallbacks(speaking);
            speaking = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
