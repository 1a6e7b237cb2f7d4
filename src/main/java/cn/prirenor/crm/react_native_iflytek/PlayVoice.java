/*
 * Common contract of the two speech engines, so the module can swap them while keeping one shared
 * queue.
 */
package cn.prirenor.crm.react_native_iflytek;

import java.util.List;

public abstract class PlayVoice {
    public abstract void speakVoice(SynthesizerMessage synthesizerMessage);
    public abstract void speakVoiceFromJS(SynthesizerMessage synthesizerMessage,List<SynthesizerMessage> list);
    public abstract boolean stopSpeakVoice(List<SynthesizerMessage> list);
    public abstract void destroy();
}
