package com.jaltatia.smbdeveplatsdk.util

import android.util.Log

object SMBCloudSDKLog {

    /**
     * Logcat cuts an entry at about 4 KB, so fullD writes a long message in parts of this size.
     */
    private const val PART = 3000

    fun v(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun fullD(tag: String, msg: String) {
        msg.chunked(PART).forEach { Log.d(tag, it) }
    }
}
