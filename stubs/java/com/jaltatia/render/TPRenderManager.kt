// Stand-in for the TP-Link renderer's TPRenderManager (com.jaltatia.render), which cannot be had:
// a plain renderer that, when a player registers a listener on a render handle, adds a program
// for that handle and hands the listener a new render view made in the listener's context.
package com.jaltatia.render

import android.content.Context
import com.jaltatia.render.video.TPRenderInterface
import com.jaltatia.render.video.TPTextureGLRenderView

class TPRenderManager private constructor() {

    interface OnProgramChangeListener {
        fun onGetContext(renderHandle: Long): Context
        fun onProgramAdd(view: TPRenderInterface?, renderHandle: Long, renderManager: TPRenderManager)
        fun createSubVideoView(renderHandle: Long): Boolean
        fun getVideoFrameType(renderHandle: Long): Int
        fun isNeedToSetVertexCoordinatesUpdateListener(renderHandle: Long): Boolean
    }

    /** The listeners of each render handle's program. */
    private val programs = HashMap<Long, MutableList<OnProgramChangeListener>>()

    fun registerProgramChangeListener(renderHandle: Long, listener: OnProgramChangeListener) {
        synchronized(programs) { programs.getOrPut(renderHandle) { mutableListOf() }.add(listener) }
        listener.onProgramAdd(TPTextureGLRenderView(listener.onGetContext(renderHandle)), renderHandle, this)
    }

    fun removeProgramChangeListener(renderHandle: Long, listener: OnProgramChangeListener) {
        synchronized(programs) { programs[renderHandle]?.remove(listener) }
    }

    fun removeProgramChangeListener(listener: OnProgramChangeListener) {
        synchronized(programs) { programs.values.forEach { it.remove(listener) } }
    }

    /** The listeners now registered on a render handle. */
    fun getProgramChangeListeners(renderHandle: Long): List<OnProgramChangeListener> =
        synchronized(programs) { programs[renderHandle]?.toList() ?: emptyList() }

    companion object {
        private val instance = TPRenderManager()

        @JvmStatic
        fun getInstance(): TPRenderManager = instance
    }
}
