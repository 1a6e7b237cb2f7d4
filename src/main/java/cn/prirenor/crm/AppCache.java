package cn.prirenor.crm;

import android.content.Context;
import android.os.Handler;

import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

/**
 * Process-wide holders: the speech module's handler, which takes the VoiceAction codes, and the
 * Sunmi printer service that OrderPrinter prints through once the printer is connected.
 */
public class AppCache {

    private static Handler handler;
    private static SunmiPrinterService sunmiPrinterService;
    private static boolean isConnectedSunmi = false;

    public static Handler getHandler() {
        return handler;
    }

    public static void setHandler(Handler handler) {
        AppCache.handler = handler;
    }

    public static SunmiPrinterService getSunmiPrinterService() {
        return sunmiPrinterService;
    }

    public static void setSunmiPrinterService(SunmiPrinterService sunmiPrinterService) {
        AppCache.sunmiPrinterService = sunmiPrinterService;
    }

    public static boolean isIsConnectedSunmi() {
        return isConnectedSunmi;
    }

    public static void setIsConnectedSunmi(boolean isConnectedSunmi) {
        AppCache.isConnectedSunmi = isConnectedSunmi;
    }

    /**
     * Binds the store's built-in Sunmi printer. The service is held, and the printer counts as
     * connected, only once the binding reports back.
     */
    public static void connectSunmiPrinter(Context context) {
        InnerPrinterManager.bindService(context, new InnerPrinterCallback() {
            @Override
            protected void onConnected(SunmiPrinterService service) {
                setSunmiPrinterService(service);
                setIsConnectedSunmi(true);
            }
        });
    }
}
