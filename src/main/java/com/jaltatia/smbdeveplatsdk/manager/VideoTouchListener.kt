/*
 * Feeds each touch on the video view to two consumers built on the same weak references.
 * PlayerTouchHandler passes its actions to the render view through TouchActionCallback, and a
 * GestureDetector hands double taps to DoubleTapGestureListener. The touch handler sees an event
 * only while the render view is focusable in touch mode; the gesture detector sees every event.
 */
package com.jaltatia.smbdeveplatsdk.manager

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext
import com.jaltatia.smbdeveplatsdk.player.PlayerTouchHandler
import java.lang.ref.WeakReference

internal class VideoTouchListener(
    videoViewCallbackRef: WeakReference<VMSPlayerManager.VideoViewCallback>,
    private val renderViewRef: WeakReference<TPTextureGLRenderView>?
) : View.OnTouchListener {
    private val touchHandler = PlayerTouchHandler(
        context = SMBCloudSDKContext.getContext(),
        actionCallback = TouchActionCallback(videoViewCallbackRef, renderViewRef)
    )

    private val gestureDetector = GestureDetector(
        SMBCloudSDKContext.getContext(),
        DoubleTapGestureListener(videoViewCallbackRef, renderViewRef)
    )

    fun setTouchEnabled(enable: Boolean) {
        touchHandler.setTouchEnabled(enable)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        renderViewRef?.get().takeIf {
            it?.isFocusableInTouchMode == true
        }?.let {
            touchHandler.onTouchEvent(event)
        }
        // The return value comes only from the gesture detector, so whether the event counts as
        // consumed never depends on the touch handler.
        return gestureDetector.onTouchEvent(event)
    }

}
