package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for the iFlytek SDK's SynthesizerListener. The stand-in engine calls only
 * onCompleted.
 */
public interface SynthesizerListener {
    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
