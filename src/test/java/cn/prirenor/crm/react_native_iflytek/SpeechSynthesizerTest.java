/*
 * Exercises the speech module together with messages posted to AppCache's handler. The system
 * text-to-speech engine is chosen when the shadow reports Chinese available, and iflytek otherwise
 * or once INIT_XUNFEI is sent; the test fires onInit itself. Each finished item sends
 * onPlayComplete with its from and index, and the clock advances per character spoken.
 */
package cn.prirenor.crm.react_native_iflytek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import cn.prirenor.crm.AppCache;
import cn.prirenor.crm.AppReactPackage;
import cn.prirenor.crm.Js;
import cn.prirenor.crm.VoiceAction;

import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpeechSynthesizerTest {

    private final RCTSpeechSynthesizerModule module = Js.module(new AppReactPackage(), Js.context(), "SpeechSynthesizer");

    @Test
    public void systemEngineSpeaksAndReportsCompletion() {
        // Making this locale available is what selects the system engine; the test without it ends
        // on iflytek.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("zh", "TW"));
        module.init(new Js.Answer());
        idle(0);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        module.speakVoice("您有新订单", "order", 7.0, new Js.Answer());
        idle(0);

        assertEquals("系统语音", useVoice());
        assertEquals("您有新订单", shadowOf(tts).getLastSpokenText());
        assertEquals("[onPlayComplete {from=order, index=7.0}]", Js.events().toString());
    }

    @Test
    public void speakingAndStoppingBeforeTheEngineExists() {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("zh", "TW"));
        Js.Answer stopped = new Js.Answer();
        // Stopping before any engine exists resolves false rather than rejecting.
        module.stopSpeakVoice(stopped);
        module.init(new Js.Answer());
        // Spoken before onInit, the text waits and is spoken once the engine reports success.
        module.speakVoice("您有新订单", "order", 7.0, new Js.Answer());
        idle(0);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(0);

        assertEquals(false, stopped.value());
        assertEquals("您有新订单", shadowOf(tts).getLastSpokenText());
        assertEquals("[onPlayComplete {from=order, index=7.0}]", Js.events().toString());
    }

    @Test
    public void anInterruptionIsSpokenAndReportedBeforeTheMessagesStillWaiting() {
        AppCache.getHandler().sendEmptyMessage(VoiceAction.INIT_XUNFEI);
        idle(0);
        post("一", "a", 1);
        post("四", "c", 3);
        idle(0);
        module.speakVoice("二三", "b", 2.0, new Js.Answer());
        // Time is given as two characters' then one character's worth; only the final order is
        // asserted, so b, spoken through the module, overtakes c though c was queued first.
        idle(2);
        idle(1);
        assertEquals(Arrays.asList("onPlayComplete {from=a, index=1.0}", "onPlayComplete {from=b, index=2.0}",
                "onPlayComplete {from=c, index=3.0}"), Js.events());
    }

    @Test
    public void withoutChineseTheQueueMovesToIflytekWhichInterruptsAndPlaysOn() {
        post("一", "a", 1);
        idle(0);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(0);
        assertEquals("讯飞语音", useVoice());

        module.speakVoice("二三", "b", 2.0, new Js.Answer());
        post("四", "c", 3);
        idle(0);
        // Only a has completed by now; b and c finish within the next three characters' time.
        assertEquals(1, Js.events().size());
        idle(2);
        idle(1);
        assertEquals(Arrays.asList("onPlayComplete {from=a, index=1.0}", "onPlayComplete {from=b, index=2.0}",
                "onPlayComplete {from=c, index=3.0}"), Js.events());
    }

    @Test
    public void stopDropsTheHeadSilentlyAndPlaysTheNext() {
        AppCache.getHandler().sendEmptyMessage(VoiceAction.INIT_XUNFEI);
        idle(0);
        module.speakVoice("五六", "d", 4.0, new Js.Answer());
        post("七", "e", 5);
        idle(0);
        Js.Answer stopped = new Js.Answer();
        module.stopSpeakVoice(stopped);
        // The stopped head d sends no completion; e plays next and is the only event.
        idle(2);

        assertEquals(false, stopped.value());
        assertEquals("[onPlayComplete {from=e, index=5.0}]", Js.events().toString());
    }

    /**
     * Queues a PLAY_VOICE message on AppCache's handler without going through the module or a
     * promise.
     */
    private void post(String word, String from, double index) {
        AppCache.getHandler().obtainMessage(VoiceAction.PLAY_VOICE, new SynthesizerMessage(word, from, index)).sendToTarget();
    }

    /**
     * Advances the clock by characters × MS_PER_CHARACTER, so idle(2) covers a two-character text
     * and idle(0) only runs what is due now.
     */
    private static void idle(int characters) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) characters * SpeechSynthesizer.MS_PER_CHARACTER));
    }

    private String useVoice() {
        Js.Answer engine = new Js.Answer();
        module.useVoice(engine);
        return (String) engine.value();
    }
}
