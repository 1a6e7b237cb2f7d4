// Stand-in for the TP-Link renderer's TPRenderManager (com.jaltatia.render), which cannot be had:
// a plain renderer that, when a player registers a listener on a render handle, adds a program
// for that handle and hands the listener the program's render view, made in the listener's
// context and kept until the program's last listener is removed.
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

    /** Each program's render view, kept while the program has listeners (players hold it weakly). */
    private val views = HashMap<Long, TPRenderInterface>()

    fun registerProgramChangeListener(renderHandle: Long, listener: OnProgramChangeListener) {
        val view = synchronized(programs) {
            programs.getOrPut(renderHandle) { mutableListOf() }.add(listener)
            views.getOrPut(renderHandle) { TPTextureGLRenderView(listener.onGetContext(renderHandle)) }
        }
        listener.onProgramAdd(view, renderHandle, this)
    }

    fun removeProgramChangeListener(renderHandle: Long, listener: OnProgramChangeListener) {
        synchronized(programs) { programs[renderHandle]?.remove(listener); dropUnheard() }
    }

    fun removeProgramChangeListener(listener: OnProgramChangeListener) {
        synchronized(programs) { programs.values.forEach { it.remove(listener) }; dropUnheard() }
    }

    private fun dropUnheard() {
        programs.values.removeIf { it.isEmpty() }
        views.keys.retainAll(programs.keys)
    }

    companion object {
        private val instance = TPRenderManager()

        @JvmStatic
        fun getInstance(): TPRenderManager = instance
    }
}
