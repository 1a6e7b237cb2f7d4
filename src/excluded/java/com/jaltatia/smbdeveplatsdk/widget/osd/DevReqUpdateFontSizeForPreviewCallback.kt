/*
 * Handles the device's reply to a stream-info request. On success it picks the stream that matches
 * the requested resolution, stores that stream's width on the OSD label manager, and sets the OSD
 * font size from that width or from the device's fixed size setting. It then reports the error
 * code to the callback in every case.
 */
package com.jaltatia.smbdeveplatsdk.widget.osd

import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceStreamInfo
import com.jaltatia.smbdeveplatsdk.constant.Resolution

class DevReqUpdateFontSizeForPreviewCallback(
    private val resolution: Resolution,
    private val manager: OSDLabelManager,
    private val fontSizeFromDevice: String,
    private val callback: (Int) -> Unit
) : Function2<Int, ArrayList<SMBCloudSDKDeviceStreamInfo>, Unit> {
    override fun invoke(
        errCode: Int,
        streamInfoArrayList: ArrayList<SMBCloudSDKDeviceStreamInfo>,
    ) {
        if (SMBCloudSDKContext.isRequestSuccess(errCode)) {
            val arr = streamInfoArrayList
            // HD reads the "main" stream and VGA the "minor" one; any other resolution, or no
            // matching entry, leaves streamInfo null.
            val streamInfo = when (resolution) {
                Resolution.HD -> {
                    arr.firstOrNull {
                        it.type == "main"
                    }
                }

                Resolution.VGA -> {
                    arr.firstOrNull {
                        it.type == "minor"
                    }
                }

                else -> null
            }
            // A missing resolution splits to a single empty string and gives 480; a non-numeric
            // width parses to 0 and is then reset to 480 as well.
            val split = (streamInfo?.resolution ?: "").split("*")
            var width = if (split[0].isNotEmpty()) {
                split[0].toIntOrNull() ?: 0
            } else {
                480
            }
            manager.mainStreamWidth = width
            if (manager.mainStreamWidth <= 0) {
                manager.mainStreamWidth = 480
            }
            if (fontSizeFromDevice == "auto") {
                // Scale the font with the stream width, then snap it to a supported size
                manager.osdFontSize = manager.mainStreamWidth * 3 * 16 / 1280
                // Rounds down to a multiple of 4 before snapping: width 1920 gives 72 and then 64,
                // width 640 gives 24, and width 480 gives 18, then 16, then 16.
                manager.osdFontSize = manager.osdFontSize / 4 * 4
                if (manager.osdFontSize >= 56) {
                    manager.osdFontSize = 64
                } else if (manager.osdFontSize in 40..55) {
                    manager.osdFontSize = 48
                } else if (manager.osdFontSize in 24..39) {
                    manager.osdFontSize = 24
                } else if (manager.osdFontSize < 24) {
                    manager.osdFontSize = 16
                }
            } else {
                // Any fixed size string other than the three listed falls back to 16.
                manager.osdFontSize =
                    when (fontSizeFromDevice) {
                        "64*64" -> 64
                        "32*32" -> 32
                        "48*48" -> 48
                        else -> 16
                    }
            }
        }
        // Also runs on failure, when the manager fields are left unchanged.
        callback.invoke(errCode)
    }
}
