/*
 * Turns a double tap on the video into a zoom call on the render view, holding the view callback
 * and the view only through weak references. The tap is forwarded only when the callback reports
 * that it handles touch and the view is focused; a cleared reference drops it.
 */
package com.jaltatia.smbdeveplatsdk.manager

import android.view.GestureDetector
import android.view.MotionEvent
import com.jaltatia.render.common.ZoomFinalType
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbdeveplatsdk.util.SMBCloudSDKLog
import java.lang.ref.WeakReference

internal class DoubleTapGestureListener(
    private val callbackRef: WeakReference<VMSPlayerManager.VideoViewCallback>?,
    private val renderViewRef: WeakReference<TPTextureGLRenderView>?
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        callbackRef?.get()?.takeIf { it.isHandleTouchEvent() }
            ?.let {
                renderViewRef?.get().takeIf { it?.isFocused == true }
                    ?.let {
                        SMBCloudSDKLog.d("SMBGLTouchHandler", "doubleClick")
                        renderViewRef?.get()?.doubleClick(e.x.toInt(), e.y.toInt(), ZoomFinalType.Default.value)
                    }
            }
        // Returns true even when the tap was dropped, so the detector treats every double tap as
        // consumed.
        return true
    }
}
