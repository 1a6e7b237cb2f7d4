package com.sunmi.peripheral.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Sunmi printer library's InnerPrinterManager: binds the built-in printer. As a
 * real binding does, it reports the connection later on the main looper, each time with a fresh
 * printer.
 */
public class InnerPrinterManager {

    public static boolean bindService(Context context, final InnerPrinterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConnected(new SunmiPrinterService());
            }
        });
        return true;
    }
}
