/*
 * Holds fisheye capability values as a parcelable data class whose defaults are empty lists, empty
 * text, false and zero. Raw text is turned into usable values on read: invalidPixel becomes a
 * scaled float, and the top and wall mode strings become renderer DisplayMode lists. isEmpty
 * checks whether every constructor value still equals its default.
 */
package com.jaltatia.smbdeveplatsdk.bean

import android.os.Parcelable
import com.jaltatia.render.common.DisplayMode
import kotlinx.parcelize.Parcelize

/**
 * 功能描述：鱼眼能力集
 */
@Parcelize
data class SMBCloudSDKFishEyeCapability(
    var setModes: ArrayList<String> = arrayListOf(),
    var topDisplayModes: ArrayList<String> = arrayListOf(),
    var wallDisplayModes: ArrayList<String> = arrayListOf(),
    var invalidPixel: String = "",
    var osdInVideo: Boolean = false,
    var videoType : String = "",
    var centerCalibration : Boolean = false,
    var circleCenterX: Int = 0,
    var circleCenterY: Int = 0,
    var radius: Int = 0
) : Parcelable {

    /**
     * invalidPixel is a decimal number scaled by 0.0001, so "2500" gives 0.25; empty or other
     * text gives 0.
     */
    val realInvalidPixel: Float
        get() = (invalidPixel.toFloatOrNull() ?: 0f) * 0.0001f

    /**
     * Only the exact, case-sensitive text "circle" counts, so empty or other values give false.
     */
    fun isCircleType(): Boolean {
        return videoType == "circle"
    }

    /**
     * Builds a new list on every read, with one entry per input string in the same order. Unknown
     * strings become DisplayMode.Invalid rather than being dropped, so ["180D", "x"] gives
     * [Fisheye180D, Invalid].
     */
    val transTopDisplayModes: List<DisplayMode>
        get() {
            val transModes = mutableListOf<DisplayMode>()
            topDisplayModes.forEach { mode ->
                when (mode) {
                    "cylinder" -> transModes.add(DisplayMode.FisheyeCylinder)
                    "180D" -> transModes.add(DisplayMode.Fisheye180D)
                    "360D" -> transModes.add(DisplayMode.Fisheye360D)
                    "win_plane_top" -> transModes.add(DisplayMode.FisheyeWinPlaneTop)
                    "win_plane_top_quad" -> transModes.add(DisplayMode.FisheyeWinPlaneTopQuad)
                    else -> transModes.add(DisplayMode.Invalid)
                }
            }
            return transModes
        }

    /**
     * Follows the same rule with the wall strings, and duplicates are kept.
     */
    val transWallDisplayModes: List<DisplayMode>
        get() {
            val transModes = mutableListOf<DisplayMode>()
            wallDisplayModes.forEach { mode ->
                when (mode) {
                    "win_plane_wall" -> transModes.add(DisplayMode.FisheyeWinPlaneWall)
                    "latitude" -> transModes.add(DisplayMode.FisheyeWinLatitude)
                    "calib" -> transModes.add(DisplayMode.FisheyeCalib)
                    "longitude" -> transModes.add(DisplayMode.FisheyeLongitude)
                    else -> transModes.add(DisplayMode.Invalid)
                }
            }
            return transModes
        }

    /**
     * This default instance is created lazily for each object. It is declared in the class body,
     * so it is left out of equals, copy and the parcel.
     */
    private var _emptyFishEyeCapability: SMBCloudSDKFishEyeCapability? = null
    private val emptyFishEyeCapability: SMBCloudSDKFishEyeCapability
        get() {
            if (_emptyFishEyeCapability == null) {
                _emptyFishEyeCapability =
                    SMBCloudSDKFishEyeCapability()
            }
            return _emptyFishEyeCapability!!
        }

    fun isEmpty(): Boolean {
        // Data-class equality compares the ten constructor values, so any non-empty list or text,
        // a true flag or a non-zero number gives false.
        return this == emptyFishEyeCapability
    }
}
