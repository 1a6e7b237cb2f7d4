/*
 * Maps each MotionEvent to a Down, Move or Up action and forwards it with pixel coordinates, using
 * the two-finger callback whenever more than one pointer is present; setTouchEnabled gates all of
 * it.
 */
package com.jaltatia.smbdeveplatsdk.player

import android.content.Context
import android.view.MotionEvent
import com.jaltatia.smbdeveplatsdk.constant.TouchAction

/**
 * Turns touch events on the video into one-finger (pan) and two-finger (pinch) actions for the
 * callback. While touch is disabled every event is left unhandled.
 */
class PlayerTouchHandler(context: Context, private val actionCallback: TouchActionCallback) {

    /**
     * Starts true, so touches are forwarded until setTouchEnabled(false).
     */
    private var touchEnabled = true

    fun setTouchEnabled(enable: Boolean) {
        touchEnabled = enable
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        // Other masked actions return false unhandled; ACTION_POINTER_UP still counts the lifting
        // pointer in pointerCount, so lifting one of two fingers arrives as a two-finger Up.
        val action = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> TouchAction.Down
            MotionEvent.ACTION_MOVE -> TouchAction.Move
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> TouchAction.Up
            else -> return false
        }
        // With three or more pointers only indices 0 and 1 are passed, and coordinates are
        // truncated to whole pixels.
        if (event.pointerCount > 1) {
            actionCallback.onDoubleTouch(
                action,
                event.getX(0).toInt(), event.getY(0).toInt(),
                event.getX(1).toInt(), event.getY(1).toInt()
            )
        } else {
            actionCallback.onSingleTouch(action, event.x.toInt(), event.y.toInt())
        }
        return true
    }

    interface TouchActionCallback {
        fun onSingleTouch(action: TouchAction, x: Int, y: Int)
        fun onDoubleTouch(action: TouchAction, x1: Int, y1: Int, x2: Int, y2: Int)
    }
}
