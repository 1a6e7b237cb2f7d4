/*
 * Holds a motor's coordinate ranges, maximum speeds, feature flags, and panorama and distortion
 * parameters, and lets them be passed across Android component or process boundaries through a
 * Parcel. writeToParcel writes all eighteen fields in declaration order. CREATOR.createFromParcel
 * reads them back in that same order and passes them to the constructor by position, so the two
 * methods must always change together. Booleans travel as ints.
 */
package com.jaltatia.smbdeveplatsdk.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 电机能力 bean 类
 *
 * xCoordMin / xCoordMax                     水平方向的范围
 * yCoordMin / yCoordMax                     垂直方向的范围
 * xMaxSpeed                                 水平方向的最大速度
 * yMaxSpeed                                 垂直方向的最大速度
 * simultaneous                              是否支持水平与垂直方向同时旋转
 * preset                                    是否支持预置点功能
 * calibrate                                 是否支持自动校准功能
 * scanTour                                  是否支持巡航
 * multipointTour                            是否支持多点巡航
 * panorama                                  是否支持全景扫描
 * pictureNumber                             拼图张数
 * overlapWidthPercent                       相互覆盖的范围
 * panoramaXCoordStart / panoramaXCoordEnd   全景扫描时水平方向的范围
 * distortionCorrectionK1                    畸变矫正参数 k1
 * distortionCorrectionK2                    畸变矫正参数 k2
 */
data class SMBCloudSDKMotorCapability(
    val xCoordMin: Int = 0,
    val xCoordMax: Int = 0,
    val yCoordMin: Int = 0,
    val yCoordMax: Int = 0,
    val xMaxSpeed: Int = 0,
    val yMaxSpeed: Int = 0,
    val simultaneous: Boolean = false,
    val preset: Boolean = false,
    val calibrate: Boolean = false,
    val scanTour: Boolean = false,
    val multipointTour: Boolean = false,
    val panorama: Boolean = false,
    val pictureNumber: Int = 0,
    val overlapWidthPercent: Float = 0F,
    val panoramaXCoordStart: Int = 0,
    val panoramaXCoordEnd: Int = 0,
    val distortionCorrectionK1: Float = 0f,
    val distortionCorrectionK2: Float = 0f
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * The order of the writes below is the wire format the reader depends on. The flags argument
     * is not consulted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(xCoordMin)
        dest.writeInt(xCoordMax)
        dest.writeInt(yCoordMin)
        dest.writeInt(yCoordMax)
        dest.writeInt(xMaxSpeed)
        dest.writeInt(yMaxSpeed)
        // Each Boolean is written as 1 or 0. The reader treats any nonzero int as true, so a stray
        // 2 would also read back as true.
        dest.writeInt(if (simultaneous) 1 else 0)
        dest.writeInt(if (preset) 1 else 0)
        dest.writeInt(if (calibrate) 1 else 0)
        dest.writeInt(if (scanTour) 1 else 0)
        dest.writeInt(if (multipointTour) 1 else 0)
        dest.writeInt(if (panorama) 1 else 0)
        dest.writeInt(pictureNumber)
        // This Float sits between Ints, so it must be read with readFloat at exactly this
        // position. Otherwise every later field shifts.
        dest.writeFloat(overlapWidthPercent)
        dest.writeInt(panoramaXCoordStart)
        dest.writeInt(panoramaXCoordEnd)
        dest.writeFloat(distortionCorrectionK1)
        dest.writeFloat(distortionCorrectionK2)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * machinery looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<SMBCloudSDKMotorCapability> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKMotorCapability {
            // Arguments are evaluated left to right, so each read consumes the next written value.
            // Reordering two same-typed constructor parameters would silently swap their values
            // rather than fail.
            return SMBCloudSDKMotorCapability(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readFloat()
            )
        }

        /**
         * Gives Parcel an all-null array of the requested length to fill; for example, size 3
         * yields [null, null, null].
         */
        override fun newArray(size: Int): Array<SMBCloudSDKMotorCapability?> {
            return arrayOfNulls(size)
        }
    }
}
