package com.jaltatia.smbdeveplatsdk.constant

/**
 * Stream quality: the value is what the player and the stream-URL request take, and what the
 * player reports as quality.
 */
enum class Resolution(val value: Int) {
    VGA(0),
    HD(1),
    THIRD(2)
}
