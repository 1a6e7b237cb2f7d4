package com.sunmi.peripheral.printer;

/**
 * Stand-in for the Sunmi printer library's InnerPrinterCallback: told the printer service once
 * the binding is made.
 */
public abstract class InnerPrinterCallback {
    protected abstract void onConnected(SunmiPrinterService service);
}
