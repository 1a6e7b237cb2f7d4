package com.jaltatia.smbdeveplatsdk.constant

/**
 * The type the player's media-save callback reports for a finished file.
 */
enum class MediaFileType(val value: Int) {
    Picture(0),
    Video(1)
}
