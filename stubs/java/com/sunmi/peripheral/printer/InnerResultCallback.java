package com.sunmi.peripheral.printer;

/**
 * Stand-in for the Sunmi printer library's InnerResultCallback, the optional callback of a print
 * call. The app passes none, and the stand-in printer calls none.
 */
public abstract class InnerResultCallback {
}
