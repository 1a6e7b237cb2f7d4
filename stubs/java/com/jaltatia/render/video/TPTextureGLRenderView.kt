// Stand-in for the TP-Link renderer's TPTextureGLRenderView, which cannot be had: a plain View with
// no video that keeps the display settings it is given, zooms on double clicks and pinches, and
// saves a snapshot of itself.
package com.jaltatia.render.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.jaltatia.render.common.DisplayMode
import com.jaltatia.render.common.ScaleMode
import java.io.File
import kotlin.math.hypot

class TPTextureGLRenderView(context: Context) : View(context), TPRenderInterface {

    var hasGesture = false
        private set
    var displayInfo: TPDisplayInfoFishEye? = null
        private set
    var displayMode: DisplayMode? = null
        private set
    var scaleMode: ScaleMode? = null
        private set
    var displayRatio = 0f
        private set
    var verticalOffset = 0
        private set
    var zoom = 1f
        private set
    var released = false
        private set
    private var pinchDistance = 0f

    fun setHasGesture(enable: Boolean) {
        hasGesture = enable
    }

    fun setOnGestureListener(listener: OnTouchListener?) {
        setOnTouchListener(listener)
    }

    fun setDisplayInfo(info: TPDisplayInfoFishEye) {
        displayInfo = info
    }

    fun setDisplayMode(mode: DisplayMode) {
        displayMode = mode
    }

    fun setScaleMode(mode: ScaleMode, ratio: Float, offset: Int) {
        scaleMode = mode
        displayRatio = ratio
        verticalOffset = offset
    }

    /** A double click zooms in twofold, or back out when zoomed. */
    fun doubleClick(x: Int, y: Int, finalType: Int) {
        zoom = if (zoom > 1f) 1f else 2f
    }

    fun singleTouch(action: Int, x: Int, y: Int) {}

    /** A pinch zooms by how far the two fingers moved apart since they touched down. */
    fun doubleTouch(action: Int, x1: Int, y1: Int, x2: Int, y2: Int) {
        val distance = hypot((x2 - x1).toFloat(), (y2 - y1).toFloat())
        if (action == 1 && pinchDistance > 0f) zoom = (zoom * distance / pinchDistance).coerceAtLeast(1f)
        pinchDistance = distance
    }

    /** Writes what the view shows as a JPEG to path and calls back with 0, or -1 on failure. */
    fun reqGetFileOfSnapshot(path: String, callback: (Int) -> Unit) {
        val code = try {
            val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            0
        } catch (e: Exception) {
            -1
        }
        callback(code)
    }

    override fun release() {
        released = true
    }
}
