/*
 * Speaks queued messages with the iFlytek cloud synthesizer, used when the system engine is
 * unavailable or on request. The constructor registers the SDK and creates the synthesizer. onInit
 * reports the engine label through the handler and, on success, speaks the head of the shared
 * queue. Each utterance ends in onCompleted, which lets the result listener pop the head and play
 * the next, so the head stays the message in progress.
 */
package cn.prirenor.crm.react_native_iflytek;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.prirenor.crm.VoiceAction;

import com.facebook.react.bridge.ReactApplicationContext;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.List;

public class XunFeiPlayVoice extends PlayVoice implements InitListener, SynthesizerListener {

    private final ReactApplicationContext reactContext;

    private final Handler handler;

    /**
     * Null after destroy; the speak methods check it and return early.
     */
    private SpeechSynthesizer mTts;

    private final TTSPlayResultListener ttsPlayResultListener;
    private final List<SynthesizerMessage> voiceList;

    public XunFeiPlayVoice(ReactApplicationContext reactContext, Handler handler,List<SynthesizerMessage> voiceList, TTSPlayResultListener ttsPlayResultListener) {
        this.reactContext = reactContext;
        this.handler = handler;
        this.ttsPlayResultListener = ttsPlayResultListener;
        this.voiceList=voiceList;

        // 设置你申请的应用appid
        SpeechUtility.createUtility(reactContext, "appid=" + "YOUR_IFLYTEK_APPID");

        // 1.创建SpeechSynthesizer对象
        mTts = SpeechSynthesizer.createSynthesizer(reactContext, this);
    }

    /**
     * 参数设置
     */

    private void setTtsParam() {
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        mTts.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        mTts.setParameter("voice_name", "xiaoyan");
        // 设置合成语速
        mTts.setParameter("speed", "50");
        // 设置合成音调
        mTts.setParameter("pitch", "50");
        // 设置合成音量
        mTts.setParameter("volume", "50");
        // 设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");

        // 设置音频保存格式和路径
        mTts.setParameter("audio_format", "pcm");
        // Synthesized audio is also written as PCM to a Synthesizer path under the app's private
        // files directory.
        String path = reactContext.getFilesDir().getAbsolutePath();
        mTts.setParameter("tts_audio_path", path+"/Synthesizer");

    }

    /**
     * 合成回调监听。
     */

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

    }

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {

    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // Runs on both normal end and error, since the SpeechError argument is not checked, so the
        // queue advances either way.
        ttsPlayResultListener.playSuccess(0, true);
    }



    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    @Override
    public void onInit(int code) {
        Message message = Message.obtain();
        message.what = VoiceAction.TTS_STATUS;
        // Zero means success; any other code is only recorded in the label, with no fallback
        // engine and the queue left unspoken.
        if (code == 0) {

            message.obj = "讯飞语音";
            handler.sendMessage(message);

            // Speaks messages queued during setup or left behind by the engine this one replaced.
            if (!voiceList.isEmpty()){
                speakVoice(voiceList.get(0));
            }

        } else {
            message.obj = "讯飞语音初始化错误代码：" + code;
            handler.sendMessage(message);
        }
    }

    @Override
    public void speakVoice(SynthesizerMessage synthesizerMessage) {
        if (mTts == null) {
            return;
        }
        // While busy, the message stays queued and onCompleted starts it later.
        if (mTts.isSpeaking()) {
            return;
        }
        String wordStr = synthesizerMessage.getSpeakWord();
        // Parameters are cleared and reapplied before each queue-driven utterance.
        setTtsParam();
        // 3.开始合成
        mTts.startSpeaking(wordStr, this);
    }

    /**
     * Interrupts any current speech and reports it with auto-play off, so the module drops it and
     * emits its event; then it speaks the new message at the head.
     */
    @Override
    public void speakVoiceFromJS(SynthesizerMessage synthesizerMessage, List<SynthesizerMessage> list) {
        if (mTts == null) {
            return;
        }

        if (mTts.isSpeaking()) {

            mTts.stopSpeaking();
            //自己回调结束步骤
            ttsPlayResultListener.playSuccess(0, false);
        }
        // The message spoken now is the queue head, ahead of those still waiting.
        list.add(0, synthesizerMessage);
        String wordStr = synthesizerMessage.getSpeakWord();
        mTts.startSpeaking(wordStr, this);
    }

    @Override
    public boolean stopSpeakVoice(List<SynthesizerMessage> list) {
        // On an empty queue nothing is stopped or removed.
        if (!list.isEmpty()) {
            if (mTts != null && mTts.isSpeaking()) {
                mTts.stopSpeaking();
            }
            // The head is removed without an event, and the next one, if any, is started.
            list.remove(0);
            if (!list.isEmpty()) {
                speakVoice(list.get(0));
            }
            return false;
        }
        return false;
    }

    @Override
    public void destroy() {
        // Nulling the synthesizer makes later speak calls return early.
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
            mTts = null;
        }
    }

}
