/*
 * Holds one WaterMarkInfo and draws its text in one line at the top left with its own color and
 * size; setting new info redraws.
 */
package com.jaltatia.smbdeveplatsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * Draws the watermark text over the video, at the top left corner.
 */
class TPWatermarkView(context: Context) : View(context) {

    data class WaterMarkInfo(
        var text: String = "",
        var textColor: Int = Color.WHITE,
        var textSize: Float = 24f
    )

    private var markInfo = WaterMarkInfo()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setMarkInfo(info: WaterMarkInfo) {
        markInfo = info
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (markInfo.text.isEmpty()) return
        paint.color = markInfo.textColor
        paint.textSize = markInfo.textSize
        // drawText takes the baseline as y, so a baseline of textSize puts the glyphs just below
        // the top edge, 24 pixels down at the default size.
        canvas.drawText(markInfo.text, 0f, markInfo.textSize, paint)
    }
}
