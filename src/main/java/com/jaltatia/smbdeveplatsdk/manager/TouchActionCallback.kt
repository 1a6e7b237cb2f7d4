/*
 * Relays one- and two-finger touch actions, already classified by PlayerTouchHandler, to the
 * render view as raw action values and pixel coordinates. Both methods first ask the weakly held
 * callback whether it handles touch. If it says no, or either reference has been cleared, the
 * action is dropped without logging.
 */
package com.jaltatia.smbdeveplatsdk.manager

import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbdeveplatsdk.constant.TouchAction
import com.jaltatia.smbdeveplatsdk.player.PlayerTouchHandler
import com.jaltatia.smbdeveplatsdk.util.SMBCloudSDKLog
import java.lang.ref.WeakReference

internal class TouchActionCallback(
    private val callbackRef: WeakReference<VMSPlayerManager.VideoViewCallback>?,
    private val renderViewRef: WeakReference<TPTextureGLRenderView>?
) : PlayerTouchHandler.TouchActionCallback {
    override fun onSingleTouch(action: TouchAction, x: Int, y: Int) {
        callbackRef?.get()?.takeIf { it.isHandleTouchEvent() }
            ?.let {
                SMBCloudSDKLog.d("SMBGLTouchHandler", "onSingleTouch $action")
                // The render view receives action.value, not the enum itself.
                renderViewRef?.get()?.singleTouch(action.value, x, y)
            }
    }

    override fun onDoubleTouch(action: TouchAction, x1: Int, y1: Int, x2: Int, y2: Int) {
        callbackRef?.get()?.takeIf { it.isHandleTouchEvent() }
            ?.let {
                SMBCloudSDKLog.d("SMBGLTouchHandler", "doubleTouch $action")
                renderViewRef?.get()?.doubleTouch(action.value, x1, y1, x2, y2)
            }
    }
}
