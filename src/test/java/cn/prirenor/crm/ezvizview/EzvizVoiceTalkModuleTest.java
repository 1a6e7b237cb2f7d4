/*
 * Calls the voice-talk module's promise methods directly with an access token set on the SDK, runs
 * queued main-thread work, and compares the voiceTalk events sent to JS in order.
 */
package cn.prirenor.crm.ezvizview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.prirenor.crm.Js;

import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EzvizVoiceTalkModuleTest {

    private final EzvizVoiceTalkModule module = Js.module(new EzvizViewPackage(), Js.context(), "EzvizVoiceTalk");

    @Test
    public void talksThroughTheCameraAndReportsStartAndEnd() {
        EZOpenSDK.getInstance().setAccessToken("at.1");
        module.createVoicePlayer("D100", 1, "ABCDEF", new Js.Answer());
        module.startVoiceTalk(new Js.Answer());
        shadowOf(Looper.getMainLooper()).idle();
        // A new player without destroying the last: the last one's talk must not hold the camera.
        module.createVoicePlayer("D100", 1, "ABCDEF", new Js.Answer());
        module.startVoiceTalk(new Js.Answer());
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping reports the end with errorCode -1, after one success event per started talk.
        module.stopVoiceTalk(new Js.Answer());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("voiceTalk {description=对讲成功, errorCode=0, solution=}",
                "voiceTalk {description=对讲成功, errorCode=0, solution=}", "voiceTalk {description=对讲结束, errorCode=-1, solution=}"), Js.events());
    }

    @Test
    public void failuresAndMissingPlayerOrCode() {
        EZOpenSDK.getInstance().setAccessToken("at.1");
        // An empty serial produces the only event here, a not-found failure with nothing between
        // device and channel.
        module.createVoicePlayer("", 1, "ABCDEF", new Js.Answer());
        Js.Answer emptyCode = new Js.Answer();
        // An empty code is rejected with its own message; no event is sent for it.
        module.setVerifyCode("", emptyCode);
        module.setVerifyCode("GHIJKL", new Js.Answer());
        shadowOf(Looper.getMainLooper()).idle();
        module.destroyVoiceTalk(new Js.Answer());
        Js.Answer noPlayer = new Js.Answer();
        // After destroyVoiceTalk there is no player, so starting rejects instead of sending an
        // event.
        module.startVoiceTalk(noPlayer);

        assertEquals("verifyCode is null", emptyCode.rejection());
        assertEquals("[voiceTalk {description=device  channel 1 not found, errorCode=4040, solution=}]", Js.events().toString());
        assertEquals("对讲失败", noPlayer.rejection());
    }
}
