/*
 * Describes what a pan/tilt/zoom unit can do and carries that description between Android
 * components as a Parcel. The description covers movement ranges, speed limits, per-feature
 * support flags with their limits, and panorama and zoom parameters. writeToParcel flattens every
 * constructor property into the parcel in declaration order. The nested Creator, exposed through
 * the companion's CREATOR field, reads the values back in that same order and passes them
 * positionally to the constructor. equals and hashCode look only at five float arrays.
 * isSupportPanTiltRotateSync combines the pan and tilt ranges with a flag.
 */
package com.jaltatia.smbdeveplatsdk.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so a no-argument instance is all zeros, false, empty lists and
 * two-element zero arrays, and reports no pan/tilt sync. The parameter order here is the wire
 * order, because writeToParcel writes and createFromParcel reads in this sequence, and the Creator
 * passes its values by position. A new property therefore needs matching entries at the same
 * position in the constructor, writeToParcel and createFromParcel.
 */
data class SMBCloudSDKPtzCapability(
    var positionPanRangeArray: FloatArray = FloatArray(2),
    var positionTiltRangeArray: FloatArray = FloatArray(2),
    var positionZoomRangeArray: FloatArray = FloatArray(2),

    var speedPanMax: Float = 0F,
    var speedTiltMax: Float = 0F,
    var speedZoomMax: Float = 0F,

    var eflipMode: ArrayList<String> = ArrayList(),
    var reverseMode: ArrayList<String> = ArrayList(),
    var homePositionMode: String = "",
    // 绝对移动
    var isSupportAbsoluteMoveSupported: Boolean = false,
    // 相对移动
    var isSupportRelativeMoveSupported: Boolean = false,
    // 连续移动
    var isSupportContinuousMoveSupported: Boolean = false,
    // 线扫
    var isSupportScanSupported: Boolean = false,
    var scanSupportTypeList: ArrayList<String> = ArrayList(),
    // 预置点
    var isSupportPresetSupported: Boolean = false,
    var presetNumberMax: Int = 0,
    // 用户路径
    var isSupportTourSupported: Boolean = false,
    var tourNumberMax: Int = 0,
    var tourSpotsNumberMax: Int = 0,
    var tourRecurringTimesRange: ArrayList<Int> = ArrayList(),
    var tourRecurringDurationRange: ArrayList<Int> = ArrayList(),
    var tourStayTimeRange: ArrayList<Int> = ArrayList(),
    // 运动轨迹
    var isSupportPatternSupported: Boolean = false,
    var patternNumberMax: Int = 0,
    var patternSpotsNumberMax: Int = 0,
    // 归中
    var isSupportParkSupported: Boolean = false,
    var parkSupportModeList: ArrayList<String> = ArrayList(),
    var parkTimeRange: ArrayList<Int> = ArrayList(),
    // 计划任务
    var isSupportPlanSupported: Boolean = false,
    var planSupportTypeList: ArrayList<String> = ArrayList(),
    var planResumeTimeRange: ArrayList<Int> = ArrayList(),
    var planNumberOfOnedayMax: Int = 0,
    // 断电续接
    var isSupportPoweroffSaveSupported: Boolean = false,
    var poweroffSaveTimeRange: ArrayList<Int> = ArrayList(),
    // 最大仰角
    var elevationAngleMax: Int = 0,
    // 水平转动角度限位
    var isSupportLimitSupported: Boolean = false,
    // 云台自校准
    var isSupportCalibrateSupported: Boolean = false,
    // 线扫巡航
    var isSupportScanTourSupported: Boolean = false,
    // 多点巡航
    var isSupportMultipointTourSupported: Boolean = false,
    // 全景场景拍摄功能是否支持
    var isSupportPanoramaSupported: Boolean = false,
    // 全景拍摄的照片数
    var pictureNumber: Int = 0,
    // 重叠宽度百分比
    var overlapWidthPercent: Float = 0F,
    // 全景开始画面位置
    var panoramaXCoordStart: Int = 0,
    // 全景结束画面位置
    var panoramaXCoordEnd: Int = 0,
    // 畸变矫正的系数k1
    var distortionCorrectionK1: Float = 0F,
    // 畸变矫正的系数k2
    var distortionCorrectionK2: Float = 0F,
    // 支持的变倍范围
    var zoomMultipleRange: FloatArray = FloatArray(2),
    // 扩展变倍方式
    var extendZoomMethod: ArrayList<String> = ArrayList(),
    // 超出边界移动范围
    var beyondMoveRange: FloatArray = FloatArray(2),
    // 3D定位不支持
    var isSupportPosition3DUnsupported: Boolean = false,
    // 云台同步转动功能不支持
    var isSupportPanTiltRotateSyncUnsupported: Boolean = false,
    // 快速巡航功能不支持
    var isSupportQuickTourUnsupported: Boolean = false,
    // 快速归中功能不支持
    var isSupportQuickParkUnsupported: Boolean = false,
    // 是否不支持预置点画面静止
    var isSupportPresetImageFreezeUnsupported: Boolean = false,
    // app变倍范围
    var appZoomMultipleRange: FloatArray = FloatArray(2),
    // 变倍限制
    var isSupportZoomLimitSupported: Boolean = false,
    var zoomLimitMultipleList: ArrayList<Int> = ArrayList(),
    // 角度相对移动
    var isSupportAngleRelativeMoveSupported: Boolean = false,
    // 动态变倍方式
    var dynamicZoomMultipleRange: ArrayList<String> = ArrayList(),
    var dynamicZoomMultipleType: ArrayList<Int> = ArrayList(),
    // 是否支持云台锁定
    var isSupportPtzLockSupported: Boolean = false,
) : Parcelable {
    // Zero means the parcel carries no file descriptors, which holds because only numbers,
    // strings, arrays and lists are written.
    override fun describeContents(): Int = 0

    // Overridden because the generated data-class equality would compare the FloatArray properties
    // by reference. Only the three position ranges, zoomMultipleRange and appZoomMultipleRange are
    // compared by content, so two instances that differ only in flags, lists, scalars or
    // beyondMoveRange compare equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rejects null and also any subclass instance, not just
        // unrelated types.
        if (javaClass != other?.javaClass) return false

        // Smart-casts other so its array fields can be read; the class check above guarantees this
        // cast succeeds.
        other as SMBCloudSDKPtzCapability

        if (!positionPanRangeArray.contentEquals(other.positionPanRangeArray)) return false
        if (!positionTiltRangeArray.contentEquals(other.positionTiltRangeArray)) return false
        if (!positionZoomRangeArray.contentEquals(other.positionZoomRangeArray)) return false
        if (!zoomMultipleRange.contentEquals(other.zoomMultipleRange)) return false
        if (!appZoomMultipleRange.contentEquals(other.appZoomMultipleRange)) return false

        return true
    }

    // 是否支持云台水平与垂直同步转动
    fun isSupportPanTiltRotateSync(): Boolean {
        // Needs both pan and tilt to have a usable range, meaning at least one end of each range
        // is non-zero, and the unsupported flag to be clear. For example, pan [-180, 180] with
        // tilt [0, 0] gives false, while pan [-180, 180] with tilt [-10, 90] and the flag false
        // gives true. Both arrays must hold at least two elements or indexing throws.
        return (positionPanRangeArray[0] != 0f || positionPanRangeArray[1] != 0f)
            && (positionTiltRangeArray[0] != 0f || positionTiltRangeArray[1] != 0f)
            && !isSupportPanTiltRotateSyncUnsupported
    }

    // Uses the same five arrays as equals, combined with the usual multiply-by-31 chaining, so
    // instances that compare equal hash equally.
    override fun hashCode(): Int {
        var result = positionPanRangeArray.contentHashCode()
        result = 31 * result + positionTiltRangeArray.contentHashCode()
        result = 31 * result + positionZoomRangeArray.contentHashCode()
        result = 31 * result + zoomMultipleRange.contentHashCode()
        result = 31 * result + appZoomMultipleRange.contentHashCode()
        return result
    }

    // Field order and encoding must mirror createFromParcel exactly, since a Parcel has no field
    // names. One value read out of step shifts every later value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeFloatArray writes the length before the elements, which createFloatArray uses to
        // rebuild an array of the same size.
        parcel.writeFloatArray(positionPanRangeArray)
        parcel.writeFloatArray(positionTiltRangeArray)
        parcel.writeFloatArray(positionZoomRangeArray)
        parcel.writeFloat(speedPanMax)
        parcel.writeFloat(speedTiltMax)
        parcel.writeFloat(speedZoomMax)
        // String lists go through writeStringList so the reader can rebuild them with
        // createStringArrayList.
        parcel.writeStringList(eflipMode)
        parcel.writeStringList(reverseMode)
        // homePositionMode is non-null, so the reader's non-null assertion on readString holds for
        // data written here.
        parcel.writeString(homePositionMode)
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        parcel.writeInt(if (isSupportAbsoluteMoveSupported) 1 else 0)
        parcel.writeInt(if (isSupportRelativeMoveSupported) 1 else 0)
        parcel.writeInt(if (isSupportContinuousMoveSupported) 1 else 0)
        parcel.writeInt(if (isSupportScanSupported) 1 else 0)
        parcel.writeStringList(scanSupportTypeList)
        parcel.writeInt(if (isSupportPresetSupported) 1 else 0)
        parcel.writeInt(presetNumberMax)
        parcel.writeInt(if (isSupportTourSupported) 1 else 0)
        parcel.writeInt(tourNumberMax)
        parcel.writeInt(tourSpotsNumberMax)
        // Int lists have no built-in parcel form here, so each is written as a count followed by
        // that many ints. For example, [10, 60] becomes 2, 10, 60, and an empty list becomes a
        // single 0.
        parcel.writeInt(tourRecurringTimesRange.size)
        tourRecurringTimesRange.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(tourRecurringDurationRange.size)
        tourRecurringDurationRange.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(tourStayTimeRange.size)
        tourStayTimeRange.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(if (isSupportPatternSupported) 1 else 0)
        parcel.writeInt(patternNumberMax)
        parcel.writeInt(patternSpotsNumberMax)
        parcel.writeInt(if (isSupportParkSupported) 1 else 0)
        parcel.writeStringList(parkSupportModeList)
        parcel.writeInt(parkTimeRange.size)
        parkTimeRange.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(if (isSupportPlanSupported) 1 else 0)
        parcel.writeStringList(planSupportTypeList)
        parcel.writeInt(planResumeTimeRange.size)
        planResumeTimeRange.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(planNumberOfOnedayMax)
        parcel.writeInt(if (isSupportPoweroffSaveSupported) 1 else 0)
        parcel.writeInt(poweroffSaveTimeRange.size)
        poweroffSaveTimeRange.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(elevationAngleMax)
        parcel.writeInt(if (isSupportLimitSupported) 1 else 0)
        parcel.writeInt(if (isSupportCalibrateSupported) 1 else 0)
        parcel.writeInt(if (isSupportScanTourSupported) 1 else 0)
        parcel.writeInt(if (isSupportMultipointTourSupported) 1 else 0)
        parcel.writeInt(if (isSupportPanoramaSupported) 1 else 0)
        parcel.writeInt(pictureNumber)
        parcel.writeFloat(overlapWidthPercent)
        parcel.writeInt(panoramaXCoordStart)
        parcel.writeInt(panoramaXCoordEnd)
        parcel.writeFloat(distortionCorrectionK1)
        parcel.writeFloat(distortionCorrectionK2)
        // zoomMultipleRange is written here, after the panorama and distortion values and not
        // beside the other ranges, matching its place in the constructor.
        parcel.writeFloatArray(zoomMultipleRange)
        parcel.writeStringList(extendZoomMethod)
        parcel.writeFloatArray(beyondMoveRange)
        parcel.writeInt(if (isSupportPosition3DUnsupported) 1 else 0)
        parcel.writeInt(if (isSupportPanTiltRotateSyncUnsupported) 1 else 0)
        parcel.writeInt(if (isSupportQuickTourUnsupported) 1 else 0)
        parcel.writeInt(if (isSupportQuickParkUnsupported) 1 else 0)
        parcel.writeInt(if (isSupportPresetImageFreezeUnsupported) 1 else 0)
        // appZoomMultipleRange follows the five "Unsupported" flags, in the same position the
        // reader expects.
        parcel.writeFloatArray(appZoomMultipleRange)
        parcel.writeInt(if (isSupportZoomLimitSupported) 1 else 0)
        parcel.writeInt(zoomLimitMultipleList.size)
        zoomLimitMultipleList.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(if (isSupportAngleRelativeMoveSupported) 1 else 0)
        parcel.writeStringList(dynamicZoomMultipleRange)
        parcel.writeInt(dynamicZoomMultipleType.size)
        dynamicZoomMultipleType.forEach {
            parcel.writeInt(it)
        }
        // The lock flag is the last value written, so appending a new property belongs after this
        // line and after the matching read.
        parcel.writeInt(if (isSupportPtzLockSupported) 1 else 0)
    }

    // Rebuilds an instance from the parcel layout produced by writeToParcel. It is created once
    // and published through the companion's CREATOR.
    class Creator : Parcelable.Creator<SMBCloudSDKPtzCapability> {
        /**
         * Kotlin evaluates constructor arguments left to right, so the reads below happen in
         * parameter order. This ordering lets plain positional arguments line up with the write
         * sequence.
         */
        override fun createFromParcel(source: Parcel): SMBCloudSDKPtzCapability {
            // Each non-null assertion throws if the parcel holds a null array, list or string,
            // which writeToParcel never produces. The nulls would have to come from a parcel
            // written some other way.
            return SMBCloudSDKPtzCapability(
                source.createFloatArray()!!,
                source.createFloatArray()!!,
                source.createFloatArray()!!,
                source.readFloat(),
                source.readFloat(),
                source.readFloat(),
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.createStringArrayList()!!,
                source.readInt() != 0,
                source.readInt(),
                source.readInt() != 0,
                source.readInt(),
                source.readInt(),
                source.readInt().let { count ->
                    ArrayList<Int>(count).apply {
                        (0 until count).forEach {
                            // Reads the count prefix, presizes the list, then reads exactly count
                            // ints, mirroring the size-then-elements writes. A negative count
                            // makes the ArrayList constructor throw.
                            add(source.readInt())
                        }
                    }
                },
                source.readInt().let { count ->
                    ArrayList<Int>(count).apply {
                        (0 until count).forEach {
                            // Same count-then-elements decoding as above, for
                            // tourRecurringDurationRange.
                            add(source.readInt())
                        }
                    }
                },
                source.readInt().let { count ->
                    ArrayList<Int>(count).apply {
                        (0 until count).forEach {
                            // Same decoding, for tourStayTimeRange, which completes the three tour
                            // lists written back to back.
                            add(source.readInt())
                        }
                    }
                },
                source.readInt() != 0,
                source.readInt(),
                source.readInt(),
                source.readInt() != 0,
                source.createStringArrayList()!!,
                source.readInt().let { count ->
                    ArrayList<Int>(count).apply {
                        (0 until count).forEach {
                            // Decodes parkTimeRange, which sits between the park mode string list
                            // and the plan support flag in the stream.
                            add(source.readInt())
                        }
                    }
                },
                source.readInt() != 0,
                source.createStringArrayList()!!,
                source.readInt().let { count ->
                    ArrayList<Int>(count).apply {
                        (0 until count).forEach {
                            // Decodes planResumeTimeRange. The next int read is
                            // planNumberOfOnedayMax, not another list element.
                            add(source.readInt())
                        }
                    }
                },
                source.readInt(),
                source.readInt() != 0,
                source.readInt().let { count ->
                    ArrayList<Int>(count).apply {
                        (0 until count).forEach {
                            // Decodes poweroffSaveTimeRange. elevationAngleMax follows as a plain
                            // int.
                            add(source.readInt())
                        }
                    }
                },
                source.readInt(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt(),
                source.readFloat(),
                source.readInt(),
                source.readInt(),
                source.readFloat(),
                source.readFloat(),
                source.createFloatArray()!!,
                source.createStringArrayList()!!,
                source.createFloatArray()!!,

                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,

                source.createFloatArray()!!,

                source.readInt() != 0,
                source.readInt().let { count ->
                    ArrayList<Int>(count).apply {
                        (0 until count).forEach {
                            // Decodes zoomLimitMultipleList, written right after the zoom limit
                            // flag.
                            add(source.readInt())
                        }
                    }
                },

                source.readInt() != 0,
                source.createStringArrayList()!!,
                source.readInt().let { count ->
                    ArrayList<Int>(count).apply {
                        (0 until count).forEach {
                            // Decodes dynamicZoomMultipleType, whose strings counterpart
                            // dynamicZoomMultipleRange was read just before as a string list.
                            add(source.readInt())
                        }
                    }
                },
                source.readInt() != 0,
            )
        }

        /**
         * Supplies arrays of null slots for bulk unparceling, to be filled by createFromParcel.
         */
        override fun newArray(size: Int): Array<SMBCloudSDKPtzCapability?> {
            return arrayOfNulls(size)
        }
    }

    // Android's Parcelable mechanism looks up a static field named CREATOR on the class.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SMBCloudSDKPtzCapability> = Creator()
    }
}
