/*
 * Speaks queued messages through Android's built-in TextToSpeech engine, and hands over to iFlytek
 * when that engine cannot serve Chinese. The constructor starts engine setup. onInit then either
 * configures the engine, reports its label to the shared handler and speaks the head of the shared
 * queue, or asks the handler for the iFlytek engine. The queue head is the message in progress:
 * the progress listener reports each finished or failed utterance to the result listener, which
 * removes the head and plays the next. When speaking fails, a message asks the handler to rebuild
 * this engine.
 */
package cn.prirenor.crm.react_native_iflytek;

import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import cn.prirenor.crm.VoiceAction;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;
import java.util.Locale;

public class AndroidPlayVoice extends PlayVoice implements TextToSpeech.OnInitListener {

    /**
     * The module's main-thread handler; engine switches and status reports are posted to it as
     * messages rather than done here.
     */
    private final Handler handler;

    /**
     * Queue shared with the module and the other engine, where element 0 is the message currently
     * being spoken or next to speak.
     */
    private final List<SynthesizerMessage> voiceList;
    private TextToSpeech textToSpeech;

    private final TTSPlayResultListener ttsPlayResultListener;


    public AndroidPlayVoice(ReactApplicationContext reactContext, Handler handler, List<SynthesizerMessage> voiceList,TTSPlayResultListener ttsPlayResultListener) {
        this.handler = handler;
        this.voiceList = voiceList;
        // Setup is asynchronous and onInit runs later, so messages added before then wait in
        // voiceList.
        textToSpeech = new TextToSpeech(reactContext, this);
        this.ttsPlayResultListener = ttsPlayResultListener;
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                int chineseResult = this.textToSpeech.setLanguage(Locale.CHINESE);
                int chinaResult = this.textToSpeech.setLanguage(Locale.CHINA);
                // Both Chinese locales must report language or language-and-country support; any
                // other result, such as missing voice data, switches to iFlytek.
                if ((chineseResult == TextToSpeech.LANG_COUNTRY_AVAILABLE || chineseResult == TextToSpeech.LANG_AVAILABLE) && (chinaResult == TextToSpeech.LANG_COUNTRY_AVAILABLE || chinaResult == TextToSpeech.LANG_AVAILABLE)) {
                    textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
                    textToSpeech.setSpeechRate(1.0f);
                    textToSpeech.setPitch(1.0f);

                    Message message = Message.obtain();
                    message.what = VoiceAction.TTS_STATUS;
                    message.obj = "系统语音";
                    handler.sendMessage(message);

                    // Speaks whatever was queued while the engine was starting, for example a
                    // message added by PLAY_VOICE before setup finished.
                    if (!voiceList.isEmpty()){
                        speakVoice(voiceList.get(0));
                    }

                } else {
                    handler.sendEmptyMessage(VoiceAction.INIT_XUNFEI);
                }
            } else {
                handler.sendEmptyMessage(VoiceAction.INIT_XUNFEI);
            }
        } catch (Exception e) {
            // Any exception during setup also hands over to iFlytek, whose handler case destroys
            // this engine first.
            handler.sendEmptyMessage(VoiceAction.INIT_XUNFEI);
        }
    }

    private final UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {

        }

        @Override
        public void onDone(String utteranceId) {
            // Reports with auto-play on, so the module drops the head, emits its event and speaks
            // the next entry.
            ttsPlayResultListener.playSuccess(0,true);
        }

        @Override
        public void onError(String utteranceId) {
            // A failed utterance is treated like a finished one, so one bad message does not stall
            // the queue.
            ttsPlayResultListener.playSuccess(0,true);
        }

        @Override
        public void onError(String utteranceId, int errorCode) {
            // Left to the base class, whose default passes the error on to the one-argument
            // onError.
            super.onError(utteranceId, errorCode);
        }
    };


    /**
     * Speaks only when nothing is playing; otherwise the message stays queued and the completion
     * callback starts it after the current one ends.
     */
    public void speakVoice(SynthesizerMessage synthesizerMessage) {
        try {
            if (textToSpeech == null) {
                return;
            }
            if (textToSpeech.isSpeaking()) {
                return;
            }
            String wordStr = synthesizerMessage.getSpeakWord();
            // speak signals failure by returning ERROR rather than throwing; the handler then
            // rebuilds the system engine, whose onInit replays the queue head.
            if (TextToSpeech.ERROR == this.textToSpeech.speak(wordStr, TextToSpeech.QUEUE_ADD, null, "cn.prirenor.crm.androidplayvoice")) {
                Message message = Message.obtain();
                message.what = VoiceAction.RE_INIT_ANDROID_TTS;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message message = Message.obtain();
            message.what = VoiceAction.RE_INIT_ANDROID_TTS;
            handler.sendMessage(message);
        }
    }

    /**
     * Plays a JavaScript message at once, ahead of queued ones: with queue [A, B] and A playing, a
     * new C leaves [B] after the report, then [C, B], so B plays after C.
     */
    @Override
    public void speakVoiceFromJS(SynthesizerMessage synthesizerMessage, List<SynthesizerMessage> list) {
        try {
            if (textToSpeech == null) {
                return;
            }

            // Interrupting reports completion without auto-play. That removes the interrupted head
            // and emits its event before the new message is put at the head and spoken.
            if (!list.isEmpty() && textToSpeech.isSpeaking()) {
                ttsPlayResultListener.playSuccess(0, false);
                textToSpeech.stop();
            }
            list.add(0, synthesizerMessage);

            String wordStr = synthesizerMessage.getSpeakWord();
            // QUEUE_FLUSH drops anything still pending in the engine, so the new message starts
            // immediately.
            if (TextToSpeech.ERROR == this.textToSpeech.speak(wordStr, TextToSpeech.QUEUE_FLUSH, null, "cn.prirenor.crm.androidplayvoice")) {
                Message message = Message.obtain();
                message.what = VoiceAction.RE_INIT_ANDROID_TTS;
                handler.sendMessage(message);
            }

        } catch (Exception e) {
            // Any exception also rebuilds the system engine through the handler.
            Message message = Message.obtain();
            message.what = VoiceAction.RE_INIT_ANDROID_TTS;
            handler.sendMessage(message);
        }
    }

    /**
     * 停止当前播放，并播放队列中的下一条
     *
     * @return 始终返回false
     */

    @Override
    public boolean stopSpeakVoice(List<SynthesizerMessage> list) {
        // Without an engine the queue is left untouched.
        if(textToSpeech==null){
            return false;
        }

        if(!list.isEmpty()){
            // The head is dropped without emitting its event, and the new head, if any, is started
            // directly.
            list.remove(0);
            textToSpeech.stop();

            if(!list.isEmpty()){
                speakVoice(list.get(0));
            }
            return false;
        }
        return false;
    }

    @Override
    public void destroy() {
        // Clearing the field makes later speak calls return early; shutdown releases the engine.
        if (this.textToSpeech != null) {
            this.textToSpeech.stop();
            this.textToSpeech.shutdown();
            this.textToSpeech = null;
        }
    }
}
