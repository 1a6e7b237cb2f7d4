// Stand-in for the TP-Link renderer's TPDisplayInfoFishEye, which cannot be had: the fisheye lens
// parameters a render view unwarps the picture with.
package com.jaltatia.render.video

class TPDisplayInfoFishEye(
    val isCircle: Boolean,
    val centerCalibration: Boolean,
    val invalidPixel: Float,
    val centerX: Float,
    val centerY: Float,
    val radius: Float
) {
    constructor(isCircle: Boolean, centerCalibration: Boolean, invalidPixel: Float, centerX: Int, centerY: Int, radius: Int) :
        this(isCircle, centerCalibration, invalidPixel, centerX.toFloat(), centerY.toFloat(), radius.toFloat())
}
