// Stand-in for the TP-Link renderer's TPTextureGLRenderView, which cannot be had: a plain View with
// no video, so there is nothing to unwarp, scale or zoom, and a snapshot saves what the view shows.
package com.jaltatia.render.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.jaltatia.render.common.DisplayMode
import com.jaltatia.render.common.ScaleMode
import java.io.File

class TPTextureGLRenderView(context: Context) : View(context), TPRenderInterface {

    fun setHasGesture(enable: Boolean) {}

    fun setOnGestureListener(listener: OnTouchListener?) {
        setOnTouchListener(listener)
    }

    fun setDisplayInfo(info: TPDisplayInfoFishEye) {}

    fun setDisplayMode(mode: DisplayMode) {}

    fun setScaleMode(mode: ScaleMode, ratio: Float, offset: Int) {}

    fun doubleClick(x: Int, y: Int, finalType: Int) {}

    fun singleTouch(action: Int, x: Int, y: Int) {}

    fun doubleTouch(action: Int, x1: Int, y1: Int, x2: Int, y2: Int) {}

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

    override fun release() {}
}
