/*
 * Exposes speech synthesis to React Native as the SpeechSynthesizer module, keeping one shared
 * message queue and one active engine. JavaScript calls arrive on the bridge thread, while a
 * main-thread handler creates and switches engines; the engines also message it to fall back,
 * rebuild or report their label. When an engine ends an utterance it calls playSuccess, which pops
 * the queue head, emits onPlayComplete with that message's from and index, and may speak the next.
 * init is meant to run first so that an engine exists; otherwise the first speakVoice creates one.
 */
package cn.prirenor.crm.react_native_iflytek;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.prirenor.crm.AppCache;
import cn.prirenor.crm.VoiceAction;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RCTSpeechSynthesizerModule extends ReactContextBaseJavaModule implements TTSPlayResultListener{

    private final ReactApplicationContext reactContext;
    private final String NAME="SpeechSynthesizer";
    /**
     * Active engine, or null before init and after destroy; set by the handler cases and cleared
     * by the destroy paths.
     */
    private PlayVoice playVoice=null;

    private final Handler handler;
    private final List<SynthesizerMessage> playVoiceList;
    /**
     * Label of the current engine as sent with TTS_STATUS, returned by useVoice.
     */
    private String useVoice;

    private String eventName="onPlayComplete";

    public RCTSpeechSynthesizerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext=reactContext;
        // The bridge thread and the engines' callbacks both change the queue.
        playVoiceList = Collections.synchronizedList(new ArrayList<>());
        handler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // Appends the message, then either creates the system engine, whose onInit
                    // speaks the queue head, or tries to speak it on the existing engine.
                    case VoiceAction.PLAY_VOICE://加入播放队列并播放
                        try{
                            SynthesizerMessage synthesizerMessage = (SynthesizerMessage) msg.obj;

                            playVoiceList.add(synthesizerMessage);

                            if (playVoice == null) {
                                playVoice = new AndroidPlayVoice(reactContext, handler,playVoiceList,RCTSpeechSynthesizerModule.this);
                            } else {
                                playVoice.speakVoice(synthesizerMessage);
                            }
                        }catch (Exception e){
                            // If constructing the system engine throws, iFlytek speaks the queue.
                            if (playVoice == null) {
                                playVoice = new XunFeiPlayVoice(reactContext, handler,playVoiceList,RCTSpeechSynthesizerModule.this);
                            }
                        }



                        break;
                    case VoiceAction.INIT_XUNFEI://强制用讯飞语音
                        // The old engine is stopped and released before its replacement is built;
                        // the queue is kept, so the new engine's onInit resumes its head.
                        if (playVoice != null) {
                            playVoice.destroy();
                            playVoice = null;
                        }
                        playVoice = new XunFeiPlayVoice(reactContext, handler,playVoiceList,RCTSpeechSynthesizerModule.this);
                        break;
                    case VoiceAction.INIT_ANDROID_TTS://强制用系统语音
                        if (playVoice != null) {
                            playVoice.destroy();
                            playVoice = null;
                        }
                        playVoice = new AndroidPlayVoice(reactContext, handler,playVoiceList,RCTSpeechSynthesizerModule.this);
                        break;
                    // Rebuilds after a speaking error; if the system engine cannot even be
                    // constructed, iFlytek is used instead.
                    case VoiceAction.RE_INIT_ANDROID_TTS://播放出错，重新创建语音引擎
                        if (playVoice != null) {
                            playVoice.destroy();
                            playVoice = null;
                        }
                        try {
                            playVoice = new AndroidPlayVoice(reactContext, handler,playVoiceList,RCTSpeechSynthesizerModule.this);
                        } catch (Exception e) {
                            playVoice = new XunFeiPlayVoice(reactContext,handler,playVoiceList,RCTSpeechSynthesizerModule.this);
                        }
                        break;

                    case VoiceAction.TTS_STATUS://记录当前使用的语音引擎
                        useVoice= (String) msg.obj;
                        break;
                }
            }
        };



        AppCache.setHandler(handler);
        // Shown by useVoice until an engine reports its label.
        useVoice="初始化中";
    }
    @Override
    public void onCatalystInstanceDestroy() {
        // Releases the engine when the React instance is torn down.
        super.onCatalystInstanceDestroy();
        if (playVoice != null) {
            playVoice.destroy();
            playVoice = null;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }


    @ReactMethod
    public void addListener(String eventName) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    public void init(Promise promise) {
        // Engine creation is posted to the main thread, so the promise resolves before the engine
        // is ready.
        if (playVoice == null) {
            handler.sendEmptyMessage(VoiceAction.INIT_ANDROID_TTS);
        }
        promise.resolve(true);
    }
    @ReactMethod
    public void speakVoice(String word,String from,Double index, Promise promise) {

        SynthesizerMessage synthesizerMessage=new SynthesizerMessage(word,from,index);
        // Before the engine exists (init's message not yet handled), message 1 queues the text
        // and creates the engine if none is coming.
        if (playVoice == null) {
            handler.obtainMessage(VoiceAction.PLAY_VOICE, synthesizerMessage).sendToTarget();
        } else {
            // With an engine present, the message interrupts whatever is playing; see
            // speakVoiceFromJS.
            playVoice.speakVoiceFromJS(synthesizerMessage,playVoiceList);
        }
        promise.resolve(true);
    }
    @ReactMethod
    public void stopSpeakVoice(Promise promise) {
        // Both engines' stopSpeakVoice return false on every path, so this always resolves false.
        promise.resolve(playVoice != null && playVoice.stopSpeakVoice(playVoiceList));
    }

    @ReactMethod
    public void useVoice(Promise promise) {
        promise.resolve(useVoice);
    }

    @ReactMethod
    public void destroy(Promise promise) {
        if (playVoice != null) {
            playVoice.destroy();
            playVoice = null;
        }
        promise.resolve(true);
    }

    @Override
    public void playSuccess(int position,boolean isAutoPlayNext) {

        // On an empty queue the report does nothing.
        if(!playVoiceList.isEmpty()){
            // The head is the message that just ended: with queue [A, B] and auto-play on, A's
            // from and index are emitted, [B] remains and B is spoken.
            SynthesizerMessage synthesizerMessage =playVoiceList.get(0);
            playVoiceList.remove(0);

            WritableMap params= Arguments.createMap();
            params.putString("from",synthesizerMessage.getFrom());
            params.putDouble("index",synthesizerMessage.getIndex());
            sendEventWithName(eventName,params);

            // With isAutoPlayNext false, as when JavaScript interrupts, the caller starts the next
            // message itself.
            if(!playVoiceList.isEmpty()&&isAutoPlayNext){
                playVoice.speakVoice(playVoiceList.get(0));
            }
        }

    }

    public void sendEventWithName(String eventName, WritableMap params) {
        // Sends through the device event emitter that JavaScript listeners subscribe to.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }


}
