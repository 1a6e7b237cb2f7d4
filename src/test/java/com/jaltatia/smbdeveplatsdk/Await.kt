package com.jaltatia.smbdeveplatsdk

import android.os.Looper
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/**
 * Starts a request and runs the main looper (where the SDK answers) until it has answered, while
 * its IO work runs on its own threads; fails unless it answers exactly once.
 */
fun <T> await(request: ((T) -> Unit) -> Unit): T {
    val answers = mutableListOf<T>()
    request { answers += it }
    repeat(2000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (answers.isNotEmpty()) {
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, answers.size)
            return answers[0]
        }
        Thread.sleep(2)
    }
    error("no answer")
}

const val QR = "TP1QRCODEOFTHESHOPCAM01"
const val QR2 = "TP1QRCODEOFTHESHOPCAM02"
