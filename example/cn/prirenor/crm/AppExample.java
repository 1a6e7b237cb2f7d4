/*
 * Runs the app's native side under Robolectric the way the JavaScript side would use it. It reads
 * the package list from MainApplication's host by reflection and binds a TP-Link camera by its QR
 * code. Then, for each package except MainReactPackage, it renders the package's views, calls its
 * modules, prints the events bound for JS and clears them. Last, it prints two orders through
 * OrderPrinter and shows what the printer service collected. idle and settle drive the main looper
 * between steps, so posted work and SDK answers run in order.
 */
package cn.prirenor.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirenor.crm.entity.Order;
import cn.prirenor.crm.entity.SupplierOrder;
import cn.prirenor.crm.util.OrderPrinter;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.gson.Gson;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import cn.prirenor.crm.react_native_iflytek.RCTSpeechSynthesizerModule;
import cn.prirenor.crm.screen.RCTSwitchFullScreenModule;
import cn.prirenor.crm.toast.RNToastModule;
import cn.prirenor.crm.ezvizview.EzvizVoiceTalkModule;
import shadow.reactnative.ShadowReactContext;

/**
 * Does React Native's part for the app: takes the packages that MainApplication's host lists,
 * creates their modules and view managers, calls them as the JavaScript side would, and prints
 * what reached JavaScript and what the receipt printer received.
 * Run with: mvn -q test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    /** A TP-Link camera's QR code; the store's account binds it before the views show it. */
    private static final String TP_QR = "TP1ABCDEFGHIJKLMNOPQRST";
    /**
     * React tag for the next created view: 11, then 12 and so on, one per create call, so every
     * view has its own id for the events it emits.
     */
    private int nextTag = 11;

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        // The cast needs the manifest to name MainApplication; Robolectric has already run its
        // onCreate, so the SDK is set up and the printer binding has been requested.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The host asks for the packages from inside React Native; getPackages is protected there.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        // Needed because getPackages is protected; without it invoke throws
        // IllegalAccessException.
        getPackages.setAccessible(true);
        // Per MainApplication's host: MainReactPackage, AppReactPackage, EzvizViewPackage,
        // TPLinkViewPackage, in that order.
        List<ReactPackage> packages = (List<ReactPackage>) getPackages.invoke(app.getReactNativeHost());

        ReactApplicationContext context = Js.context();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming with the activity gives modules a current activity, which the full-screen
        // switch changes the orientation of.
        context.onHostResume(activity);
        // Views are created with this context, which carries both the React context and the
        // activity.
        ThemedReactContext themed = new ThemedReactContext(context, activity);
        // The camera must be bound to the account before the TP-Link views use TP_QR; the callback
        // runs on the SDK's main scope.
        SMBCloudSDKContext.INSTANCE.reqBindDeviceByQrCode(SMBCloudSDKContext.INSTANCE.getNewMainScope(), TP_QR,
                "admin", "admin123", code -> {
                    System.out.println("TP-Link camera bound, error code " + code);
                    return Unit.INSTANCE;
                });
        // Lets the binding's answer arrive before any view asks for the camera.
        settle();

        for (ReactPackage reactPackage : packages) {
            if (reactPackage instanceof MainReactPackage) {
                continue; // React Native's own core modules: its JS runtime does not run here
            }
            System.out.println("== " + reactPackage.getClass().getSimpleName());
            // JS renders the views first: their props carry the camera cloud's access token.
            for (ViewManager<?, ?> manager : reactPackage.createViewManagers(context)) {
                useView(manager, themed);
            }
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                useModule(module, activity);
            }
            for (String event : Js.events()) {
                System.out.println("  to JS: " + event);
            }
            // Clearing per package keeps each printout to the events of that package alone.
            ShadowReactContext.EVENTS.clear();
        }

        // AppCache holds the printer service only after the binding's onConnected has run, and the
        // printing below goes through that service.
        idle(0); // the printer's binding reports back
        // Gson's fromJson accepts these unquoted names and single quotes. The second item's name
        // is 18 Chinese characters, 36 columns in GBK, more than the 32 a 58 mm line holds.
        OrderPrinter.smPrintOrder(new Gson().fromJson("{id:42,store_name:'城南店',dayId:'12',platform:3,"
                + "platform_oid:'88001',es_mark_name:'老王',mobile:'13800000000_123',userName:'张先生',address:'幸福路1号',"
                + "expectTime:'18:30',remark:'少辣',orderTime:'2024-05-01 17:50',paid_done:49,items:["
                + "{product_name:'土豆',num:2,price:3.5,shelf_no:'A1'},{product_name:'一二三四五六七八九十一二三四五六七八',num:1,price:9}]}",
                Order.class));
        // unit_type 0 is jin, so this line asks for 2 jin at 3.5 each.
        OrderPrinter.smPrintSupplierOrder(new Gson().fromJson("{id:7,storeName:'城南店',date:'2024-05-02',"
                + "createName:'小李',supplierName:'老张蔬菜',items:[{name:'土豆',req_amount:2,unit_type:0,unit_price:3.5}]}",
                SupplierOrder.class));
        System.out.println("== printer received:\n" + AppCache.getSunmiPrinterService().paper());
    }

    /**
     * Picks the calls by module name and makes them in the order JS would, for instance init
     * before speakVoice and destroy last; any other module is only named.
     */
    private void useModule(NativeModule module, Activity activity) {
        Js.Answer answer = new Js.Answer();
        System.out.println("  module " + module.getName());
        switch (module.getName()) {
            case "SpeechSynthesizer": {
                RCTSpeechSynthesizerModule speech = (RCTSpeechSynthesizerModule) module;
                // The shadow engine reports a language available only once it has been added, so
                // zh-TW is registered before init.
                ShadowTextToSpeech.addLanguageAvailability(new Locale("zh", "TW"));
                speech.init(answer);
                // Runs init's posted work so that a TextToSpeech instance exists for the next
                // line.
                idle(0);
                // The shadow engine does not report init on its own; this fires SUCCESS on the
                // latest instance's listener, as a real engine would.
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                speech.speakVoice("您有新订单，请及时处理", "order", 1.0, answer);
                idle(0);
                // A separate answer, so that the engine name is read apart from the other calls'
                // results.
                Js.Answer engine = new Js.Answer();
                speech.useVoice(engine);
                System.out.println("    engine: " + engine.value());
                speech.destroy(answer);
                break;
            }
            case "RNToast":
                ((RNToastModule) module).show("订单已打印", Toast.LENGTH_LONG, android.view.Gravity.BOTTOM,
                        JavaOnlyMap.of("color", "#ffcc00"), answer);
                idle(0);
                // The toast's view is the app's own layout; its toast_text shows the message and
                // the color passed in.
                TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
                // Masking with 0xffffff drops the alpha: 0xFFFFCC00 prints as ffcc00.
                System.out.printf("    toast shown: \"%s\" in #%06x%n", text.getText(), text.getCurrentTextColor() & 0xffffff);
                break;
            case "RCTSwitchFullScreen":
                ((RCTSwitchFullScreenModule) module).switchToLandscape(answer);
                idle(0);
                // The switch shows up as the activity's requested orientation once the posted work
                // has run.
                System.out.println("    switched: " + answer.value() + ", landscape: "
                        + (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
                break;
            case "EzvizVoiceTalk": {
                EzvizVoiceTalkModule talk = (EzvizVoiceTalkModule) module;
                // Same device serial, channel and verify code as the Ezviz live view, so talk goes
                // to that camera.
                talk.createVoicePlayer("D100", 1, "ABCDEF", answer);
                talk.startVoiceTalk(answer);
                // Advances the looper clock one second, so the talk runs for a while before it
                // stops.
                idle(1000);
                talk.stopVoiceTalk(answer);
                idle(1000);
                talk.destroyVoiceTalk(answer);
                break;
            }
            default:
                System.out.println("    (not called by this example)");
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void useView(ViewManager manager, ThemedReactContext themed) throws InterruptedException {
        String name = manager.getName();
        System.out.println("  view " + name);
        // The Ezviz playback range below is the last four seconds: now - 4000 to now, in epoch
        // milliseconds as text.
        long now = System.currentTimeMillis();
        switch (name) {
            case "RCTEzvizRealPlayView": {
                // cameraNo is 1.0 because numbers from JS arrive as doubles.
                View view = create(manager, themed, "deviceSerial", "D100", "cameraNo", 1.0, "verifyCode", "ABCDEF",
                        "accessToken", "at.example");
                // The player needs a surface before it can show video.
                surfaceCreated(view);
                idle(1000);
                command(manager, view, "closeSound");
                command(manager, view, "pause");
                command(manager, view, "replay");
                idle(1000);
                command(manager, view, "releasePlayer");
                break;
            }
            case "RCTEzvizPlaybackView": {
                View view = create(manager, themed, "deviceSerial", "D100", "cameraNo", 1.0, "accessToken", "at.example",
                        "recordId", "r1", "currentPlay", true, "startTime", String.valueOf(now - 4000),
                        "endTime", String.valueOf(now));
                surfaceCreated(view);
                idle(2000);
                command(manager, view, "pausePlayer");
                // Progress 0.5 lands halfway through the four-second range, 2000 ms after its
                // start.
                command(manager, view, "seekPlayer", 0.5);
                command(manager, view, "resumePlayer");
                idle(3000);
                command(manager, view, "releasePlayer");
                break;
            }
            case "RCTTPLinkRealPlayView": {
                View view = create(manager, themed, "qrCode", TP_QR, "channelId", 1.0);
                // createPlayer releases any earlier player first; settle lets the cloud's answers
                // reach the view.
                command(manager, view, "createPlayer");
                settle();
                command(manager, view, "startTalk");
                settle();
                command(manager, view, "stopTalk");
                command(manager, view, "closeSound");
                settle();
                command(manager, view, "releasePlayer");
                settle();
                break;
            }
            case "RCTTPLinkPlaybackView": {
                // startPlayback does nothing without searchDay and both times, so all three are
                // set here.
                View view = create(manager, themed, "qrCode", TP_QR, "channelId", 1.0, "searchDay", "20240501",
                        "startTime", "1714492800000", "endTime", "1714500000000", "currentPlay", true);
                command(manager, view, "createPlayer");
                settle();
                command(manager, view, "startPlayback");
                settle();
                command(manager, view, "pausePlayback");
                // For this range, 1714492800000 + 7200000 × 0.5 gives 1714496400000.
                command(manager, view, "seekPlayer", 0.5);
                command(manager, view, "resumePlayback");
                settle();
                command(manager, view, "stopPlayback");
                // Playback is stopped before the player is released, as JS would do.
                command(manager, view, "releasePlayer");
                settle();
                break;
            }
            default:
                System.out.println("    (not rendered by this example)");
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private View create(ViewManager manager, ThemedReactContext themed, Object... props) {
        // props are alternating name and value, as JavaOnlyMap.of takes them; the manager applies
        // them to the new view through its prop setters.
        return manager.createView(nextTag++, themed, new ReactStylesDiffMap(JavaOnlyMap.of(props)), null, null);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void command(ViewManager manager, View view, String name, Object... args) {
        // The name must be in the manager's commands map; its id and the args go to receiveCommand
        // as JS would send them.
        manager.receiveCommand(view, (int) manager.getCommandsMap().get(name), JavaOnlyArray.of(args));
    }

    /** Android's part: the view's surface comes up (Robolectric has no display to make it). */
    private static void surfaceCreated(View view) {
        // Needs the view to be a ViewGroup whose first child is its SurfaceView and which itself
        // implements SurfaceHolder.Callback.
        SurfaceView surface = (SurfaceView) ((android.view.ViewGroup) view).getChildAt(0);
        ((SurfaceHolder.Callback) view).surfaceCreated(surface.getHolder());
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then; 0 runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The camera cloud answers off the main thread; lets its answers reach the main looper. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of 10 ms give about 300 ms of real time for other threads to post their
        // answers, each round running what has arrived.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
